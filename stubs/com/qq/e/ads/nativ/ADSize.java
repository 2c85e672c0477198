/*
 * Stand-in for GDT's com.qq.e.ads.nativ.ADSize: the size asked of an express ad.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
