/*
 * Carries the dilution settings of each position as a plain value object with no logic of its own.
 * The eight values given to the constructor are final and fixed for the life of the object, so a
 * changed config needs a new Conf. Dilute time, refresh time and ad id stay mutable. They start at
 * 0, 0 and null until a caller sets them.
 */
package com.cs.bd.mopub.dilute;

/**
 * The MoPub dilution A/B config.
 */
public class MopubDiluteAbTestCfg {

    /**
     * The dilution settings of one ad position, one row of the dilute position table.
     */
    public static class Conf {
        private final int mDilutePosition;
        private final int mDiluteNumPeople;
        private final long mNotRequestInterval;
        private final String mRefreshFlag;
        private final int mCheckUser;
        private final long mVideoNotRequestInterval;
        private final String mVideoGroupId;
        private final int mControlCount;
        /**
         * The constructor does not set this, so it reads 0 until setDiluteTime is called.
         */
        private long mDiluteTime;
        /**
         * Like mDiluteTime, it reads 0 until setRefreshTime is called.
         */
        private long mRefreshTime;
        /**
         * null until setAdid is called.
         */
        private String mAdid;

        /**
         * Takes only the configured values. The three mutable fields keep their defaults and are
         * filled later through their setters, on the same object.
         */
        public Conf(int dilutePosition, int diluteNumPeople, long notRequestInterval, String refreshFlag,
                    int checkUser, long videoNotRequestInterval, String videoGroupId, int controlCount) {
            mDilutePosition = dilutePosition;
            mDiluteNumPeople = diluteNumPeople;
            mNotRequestInterval = notRequestInterval;
            mRefreshFlag = refreshFlag;
            mCheckUser = checkUser;
            mVideoNotRequestInterval = videoNotRequestInterval;
            mVideoGroupId = videoGroupId;
            mControlCount = controlCount;
        }

        public int getDilutePosition() {
            return mDilutePosition;
        }

        public int getDiluteNumPeople() {
            return mDiluteNumPeople;
        }

        public long getNotRequestInterval() {
            return mNotRequestInterval;
        }

        public String getRefreshFlag() {
            return mRefreshFlag;
        }

        public int getCheckUser() {
            return mCheckUser;
        }

        public long getVideoNotRequestInterval() {
            return mVideoNotRequestInterval;
        }

        public String getVideoGroupId() {
            return mVideoGroupId;
        }

        public int getControlCount() {
            return mControlCount;
        }

        public long getDiluteTime() {
            return mDiluteTime;
        }

        public void setDiluteTime(long diluteTime) {
            mDiluteTime = diluteTime;
        }

        public long getRefreshTime() {
            return mRefreshTime;
        }

        public void setRefreshTime(long refreshTime) {
            mRefreshTime = refreshTime;
        }

        public String getAdid() {
            return mAdid;
        }

        public void setAdid(String adid) {
            mAdid = adid;
        }
    }
}
