/*
 * Stand-in for GDT's com.qq.e.ads.contentad.ContentAdData: one placeholder content ad.
 */
package com.qq.e.ads.contentad;

public class ContentAdData {
    ContentAdData() {
    }
}
