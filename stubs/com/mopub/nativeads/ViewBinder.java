/*
 * Stand-in for MoPub's com.mopub.nativeads.ViewBinder: which views of a layout show a native ad.
 */
package com.mopub.nativeads;

public class ViewBinder {
}
