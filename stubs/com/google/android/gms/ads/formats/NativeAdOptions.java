/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAdOptions: options of a
 * native request (none are read).
 */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
}
