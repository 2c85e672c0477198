/*
 * Maps one credit change to a row of credit_record_v1 and converts it to and from JSON text.
 * newInstance fills it from a legacy earn cell and a timestamp. toString writes the five fields as
 * a JSON object, and from parses that shape back, returning null when a key is missing or the text
 * is not JSON.
 */
package com.cs.bd.luckydog.core.db;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.db.earn.ILeagcyEarnCell;
import com.cs.bd.luckydog.core.util.LogUtils;

import core.xmate.db.annotation.Column;
import core.xmate.db.annotation.Table;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

@Table(
        name = "credit_record_v1"
)
public class CreditRecordV1 extends VerifibleTable {
    public static final String TABLE = "credit_record_v1";
    public static final String COL_TIMESTAMP = "timestamp";
    @Column(
            name = "timestamp"
    )
    private long timestamp;
    public static final String COL_VAL_TYPE = "val_type";
    @Column(
            name = "val_type"
    )
    private int val_type;
    public static final String COL_VAL_DELTA = "val_delta";
    /**
     * The delta is stored as text, e.g. "2.5", and turned into a BigDecimal on demand.
     */
    @Column(
            name = "val_delta"
    )
    private String val_delta;
    public static final String COL_VAL_FROM = "val_from";
    @Column(
            name = "val_from"
    )
    private int val_from;
    public static final String COL_REMARK = "remark";
    @Column(
            name = "remark"
    )
    private String remark;

    public CreditRecordV1() {
    }

    public static CreditRecordV1 newInstance(ILeagcyEarnCell from, long timestamp) {
        CreditRecordV1 instance = new CreditRecordV1();
        instance.setTimestamp(timestamp);
        instance.setVal(from);
        return instance;
    }

    @Nullable
    public static CreditRecordV1 from(String string) {
        CreditRecordV1 instance = null;

        try {
            instance = new CreditRecordV1();
            JSONObject json = new JSONObject(string);
            // Every key is required: getLong, getInt and getString throw JSONException for a
            // missing key, and the catch then turns the result into null.
            instance.setTimestamp(json.getLong("timestamp"));
            instance.setValType(json.getInt("val_type"));
            instance.setValDelta(json.getString("val_delta"));
            instance.setValFrom(json.getInt("val_from"));
            instance.setRemark(json.getString("remark"));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.d(TAG, "from: ", e);
            instance = null;
        }

        return instance;
    }

    public CreditRecordV1 clone() {
        return (CreditRecordV1) super.clone();
    }

    public String getRemark() {
        return this.remark;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getValDelta() {
        return this.val_delta;
    }

    public BigDecimal getValDeltaDecimal() {
        // A null or non-numeric delta throws here; "2.5" gives 2.5, and Float.toString output such
        // as "1.0E-4" gives 0.00010.
        return new BigDecimal(this.val_delta);
    }

    public int getValFrom() {
        return this.val_from;
    }

    public int getValType() {
        return this.val_type;
    }

    public CreditRecordV1 setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public CreditRecordV1 setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public CreditRecordV1 setVal(ILeagcyEarnCell from) {
        this.setValType(from.getLegacyValType());
        this.setValFrom(from.getLegacyValFrom());
        // The float becomes its decimal text, e.g. 2.5f is stored as "2.5".
        this.setValDelta(Float.toString(from.getLegacyVal()));
        return this;
    }

    public CreditRecordV1 setValDelta(String valDelta) {
        this.val_delta = valDelta;
        return this;
    }

    public CreditRecordV1 setValFrom(int valFrom) {
        this.val_from = valFrom;
        return this;
    }

    public CreditRecordV1 setValType(int valType) {
        this.val_type = valType;
        return this;
    }

    public String toString() {
        // val_delta is written unquoted, so JSON reads it as a number, and from's getString still
        // returns it as text; a null remark is written as the text "null".
        return "{\"timestamp\":" + this.timestamp + ",\"val_type\":" + this.val_type + ",\"val_delta\":" + this.val_delta + ",\"val_from\":" + this.val_from + ",\"remark\":\"" + this.remark + '"' + '}';
    }

    public static final int VER = 1;
    /**
     * The table name in upper case, used as the log tag in from.
     */
    public static final String TAG = "credit_record_v1".toUpperCase();
}
