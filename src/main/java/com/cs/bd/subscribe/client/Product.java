/*
 * Reads the product's settings once, in the constructor, by looking each resource up by name in
 * the app's own package, and keeps them for the getters. isGoKeyboard compares the cid it read
 * with a fixed set of keyboard ids.
 */
package com.cs.bd.subscribe.client;

import android.content.Context;
import android.content.res.Resources;

import com.cs.bd.subscribe.data.Environments;

import java.util.Arrays;

/**
 * The product's settings, read by name from the app's resources (cfg_commerce_*).
 */
public class Product {
    private final String mCid;
    private final String mChannel;
    private final int mStatisticId105;
    private final boolean mKeyBoardNewStatistic;

    public Product(Context context) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        // getIdentifier returns 0 when no resource of that name and type exists, so each missing
        // setting falls back to null, 0 or false instead of throwing.
        int id = res.getIdentifier(Environments.XML.XML_NAME_PRODUCT_ID, "string", pkg);
        mCid = id != 0 ? res.getString(id) : null;
        id = res.getIdentifier(Environments.XML.XML_NAME_CHANNEL, "string", pkg);
        mChannel = id != 0 ? res.getString(id) : null;
        id = res.getIdentifier(Environments.XML.XML_NAME_STATISTIC_ID_105, "integer", pkg);
        mStatisticId105 = id != 0 ? res.getInteger(id) : 0;
        id = res.getIdentifier(Environments.XML.XML_NAME_KEYBOARD_NEW_STATISTIC, "bool", pkg);
        mKeyBoardNewStatistic = id != 0 && res.getBoolean(id);
    }

    public String getCid() {
        return mCid;
    }

    public String getChannel() {
        return mChannel;
    }

    public int getStatisticId105() {
        return mStatisticId105;
    }

    public boolean isKeyBoardNewStatistic() {
        return mKeyBoardNewStatistic;
    }

    /**
     * True when the cid equals one of the six listed keyboard ids; the comparison uses equals, not
     * identity.
     */
    public boolean isGoKeyboard() {
        return Arrays.asList(Environments.KbId.GKEYBOARD, Environments.KbId.GKEYBOARD_LAB, Environments.KbId.GKEYBOARD_PRO,
                Environments.KbId.GKEYBOARD_OLD, Environments.KbId.GKEYBOARD_EMBED, Environments.KbId.HKEYBOARD).contains(mCid);
    }
}
