package com.cs.bd.utils;

import java.io.File;

/**
 * Whether the device is rooted.
 */
public class RootTools {

    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};

    /** True when an su binary lies in one of the usual places. */
    public static boolean isRootAvailable() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
