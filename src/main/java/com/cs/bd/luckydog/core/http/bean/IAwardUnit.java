package com.cs.bd.luckydog.core.http.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An award as the screens show it: its value, its type (4 cash, 5 points) and its icon.
 */
public interface IAwardUnit {

    String getVal();

    int getValType();

    Drawable getValIcon(Context context);
}
