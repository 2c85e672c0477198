/*
 * Defines the string constants the subscribe SDK shares. They cover the preferences file name and
 * its keys, the broadcast action sent when the UTM source changes, entrance and keyboard id
 * values, and names grouped under XML. The nested types only group constants and hold no state or
 * behavior.
 */
package com.cs.bd.subscribe.data;

public class Environments {

    public static class SP {
        public static final class Config {
            /**
             * This one preferences file is opened by LocalConfig and by
             * SplashResourses.updateSplasjResourses, so its keys share a file with
             * SplashResourses.LAST_REQUEST_TIME and DATA_PRAMS.
             */
            public static final String FILE = "subscribeSdkCfg";

            public static final String IS_UPGRADE = "isUpgrade";
            public static final String BUY_CHANNEL = "buyChannel";
            public static final String USER_FROM = "userFrom";
            public static final String GAID = "gaid";
            public static final String INSTALL_TIMESTAMP = "installTimeStamp";
        }
    }

    public static class Action {
        /**
         * Package-private, so only the full action strings below are visible outside this package.
         */
        static final String PREFIX = "com.cs.bd.subscribe";
        /**
         * Resolves to PREFIX followed by ".utmSrcChanged". LocalConfig.setUtmSource broadcasts it
         * only to the app's own package.
         */
        public static final String UTM_SRC_CHANGED = PREFIX + ".utmSrcChanged";
    }

    public final static class EntranceId {
        public final static String MAIN = "1";
        public final static String THEME = "2";
    }

    public interface XML {
        String XML_NAME_ENTRANCE_ID = "cfg_commerce_entrance_id";
        String XML_NAME_CHANNEL = "cfg_commerce_channel";
        String XML_NAME_DATA_CHANNEL = "cfg_commerce_data_channel";
        String XML_NAME_PRODUCT_ID = "cfg_commerce_cid";
        String XML_NAME_STATISTIC_ID_105 = "cfg_commerce_statistic_id_105";
        String XML_NAME_NEW_URL = "cfg_commerce_is_new_url";
        String XML_NAME_AD_REQUEST_PRODUCT_KEY = "cfg_commerce_ad_request_product_key";
        String XML_NAME_AD_REQUEST_ACCESS_KEY = "cfg_commerce_ad_request_access_key";
        String XML_NAME_KEYBOARD_NEW_STATISTIC = "cfg_commerce_keyboard_new_statistic";
    }

    public static final class KbId {
        public static final String GKEYBOARD = "4";
        public static final String GKEYBOARD_LAB = "90";
        public static final String GKEYBOARD_PRO = "39";
        public static final String GKEYBOARD_OLD = "9";
        public static final String GKEYBOARD_EMBED = "31";
        public static final String HKEYBOARD = "53";
    }
}
