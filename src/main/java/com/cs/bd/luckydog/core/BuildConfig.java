package com.cs.bd.luckydog.core;

/**
 * Automatic generated. DO NOT MODIFY!!!
 */
public final class BuildConfig {
    /**
     * Application ID.
     */
    public static final String APPLICATION_ID = "com.match.word.fruits";
    /**
     * Ant Build Profile name.
     */
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final String FLAVOR = "major";
    /**
     * Used for developer to force limit ad opportunity
     */
    public static final String FORCE_AD_OPPORTUNITY = ("");
    /**
     * MUST be used for developer only!\n
     * Assign this value to null to cancel assignment\n
     * Assignment strategy of slot ab style
     */
    public static final String FORCE_SLOT_STRATEGY = ("");
    /**
     * Auto-generated for the unique value of SDK version, which may be different even under the
     * same {@link #VERSION_CODE} or {@link #VERSION_NAME}
     */
    public static final String INTEGRATION_PREFIX = "";

    public static final String IS_REPLACE = ("");

    /**
     * current repo version
     */
    public static final String SVN_REVISION = "193504M";

    public static final String USE_DEVICE_TIME = ("false");

    public static final int VERSION_CODE = 6;

    public static final String VERSION_NAME = "1.0.6";


}
