/*
 * Bean for one redeemable goods item as the server sends it: identity and display data, a point
 * price, a cash price, the remaining stock and a redeem way, plus the inherited currency symbol
 * and timestamp. Each FIELD_ constant is the JSON key of the field under it, and every setter
 * returns this for chaining.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class Goods extends AbsCurrencyBean {

    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_IMAGE = "image";
    public static final String FIELD_POINT_PRICE = "point_price";
    public static final String FIELD_PRICE = "price";
    public static final String FIELD_STOCK = "stock";
    public static final String FIELD_REDEEM_WAY = "redeem_way";
    public static final String FIELD_DESCRIPTION = "description";

    @SerializedName(FIELD_ID)
    private int id;

    @SerializedName(FIELD_NAME)
    private String name;

    @SerializedName(FIELD_TYPE)
    private int type;

    /**
     * 商品图标图片
     */
    @SerializedName(FIELD_IMAGE)
    private String image;

    /**
     * 积分兑换所需积分
     */
    @SerializedName(FIELD_POINT_PRICE)
    private int pointPrice;

    /**
     * 现金兑换所需现金
     */
    @SerializedName(FIELD_PRICE)
    private String price;

    /**
     * 当前可兑换商品剩余库存
     */
    @SerializedName(FIELD_STOCK)
    private int stock;

    /**
     * 兑换方式
     */
    @SerializedName(FIELD_REDEEM_WAY)
    private int redeemWay;

    @SerializedName(FIELD_DESCRIPTION)
    private String description;

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    /**
     * An int count of points, while the cash price from getPrice is kept as a String.
     */
    public int getPointPrice() {
        return pointPrice;
    }

    /**
     * A String, so any arithmetic on it needs parsing first; if the key is missing in the JSON it
     * stays null.
     */
    public String getPrice() {
        return price;
    }

    /**
     * No constants for its values are defined here; an absent key gives 0.
     */
    public int getRedeemWay() {
        return redeemWay;
    }

    /**
     * 0 when the key is absent, which cannot be told apart from a reported stock of 0.
     */
    public int getStock() {
        return stock;
    }

    /**
     * A plain int with no IntDef, unlike ConsumeParams.GoodsType.
     */
    public int getType() {
        return type;
    }

    public Goods setDescription(String description) {
        this.description = description;
        return this;
    }

    public Goods setId(int id) {
        this.id = id;
        return this;
    }

    public Goods setImage(String image) {
        this.image = image;
        return this;
    }

    public Goods setName(String name) {
        this.name = name;
        return this;
    }

    public Goods setPointPrice(int pointPrice) {
        this.pointPrice = pointPrice;
        return this;
    }

    public Goods setPrice(String price) {
        this.price = price;
        return this;
    }

    public Goods setRedeemWay(int redeemWay) {
        this.redeemWay = redeemWay;
        return this;
    }

    public Goods setStock(int stock) {
        this.stock = stock;
        return this;
    }

    public Goods setType(int type) {
        this.type = type;
        return this;
    }
}
