/*
 * Gift card bean with image, title and description ids, a numeric card number and an action id,
 * each bound to a JSON key by its FIELD_ constant. It has two constructors: an empty one and one
 * that fills the four display fields.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

public class GiftCardBean extends BaseBean {

    public static final String FIELD_GIFTCARD_IMAGE = "image_id";
    public static final String FIELD_GIFTCARD_TITLE = "title_id";
    public static final String FIELD_GIFTCARD_NUMBER = "number_id";
    public static final String FIELD_GIFTCARD_DESC = "describe_id";
    public static final String FIELD_GIFTCARD_ACTION_ID = "action_id";


    /**
     * 图片链接id
     */
    @SerializedName(FIELD_GIFTCARD_IMAGE)
    private String image_id;
    /**
     * 标题id
     */
    @SerializedName(FIELD_GIFTCARD_TITLE)
    private String title_id;
    /**
     * 卡号
     */
    @SerializedName(FIELD_GIFTCARD_NUMBER)
    private long number_id;
    /**
     * 描述id
     */
    @SerializedName(FIELD_GIFTCARD_DESC)
    private String describe_id;

    /**
     * This is the only field with a setter that returns this, so it can be set right after the
     * four-argument constructor, as in new GiftCardBean(...).setAction_id(id).
     */
    @SerializedName(FIELD_GIFTCARD_ACTION_ID)
    private long action_id;

    public GiftCardBean() {
    }

    /**
     * action_id is not a parameter, so it stays 0 until setAction_id is called.
     */
    public GiftCardBean(String image_id, String title_id, long number_id, String describe_id) {
        this.image_id = image_id;
        this.title_id = title_id;
        this.number_id = number_id;
        this.describe_id = describe_id;
    }

    public long getAction_id() {
        return action_id;
    }

    public String getDescribe_id() {
        return describe_id;
    }

    public String getImage_id() {
        return image_id;
    }

    /**
     * Held as a long; a missing key leaves it at 0.
     */
    public long getNumber_id() {
        return number_id;
    }

    public String getTitle_id() {
        return title_id;
    }

    public GiftCardBean setAction_id(long action_id) {
        this.action_id = action_id;
        return this;
    }

    public void setDescribe_id(String describe_id) {
        this.describe_id = describe_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setNumber_id(long number_id) {
        this.number_id = number_id;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }
}
