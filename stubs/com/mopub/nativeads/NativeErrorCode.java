/*
 * Stand-in for MoPub's com.mopub.nativeads.NativeErrorCode: why a native request failed.
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    INVALID_REQUEST_URL,
    NATIVE_RENDERER_CONFIGURATION_ERROR
}
