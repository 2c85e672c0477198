/*
 * Stand-in for GDT's com.qq.e.ads.nativ.ADSize: the size asked of an express ad.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    private final int mWidth;
    private final int mHeight;

    public ADSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
