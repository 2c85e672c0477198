/*
 * Produces two identifiers and caches each in a static field: a randomly generated hex ID (sGoId)
 * and the Google advertising ID (sGoogleId). getGOId and getGoogleAdvertisingId check the static
 * field, then the value DataBaseProvider returns, and only then fall into the doGet methods. Those
 * search the local database by key, then a value shared by other apps, then a file in a hidden
 * directory on external storage, and they write the value back to any store that lacked it. On the
 * main thread, when DataBaseProvider.checkIfGetValueFromOtherApps is true, the doGet methods start
 * a background thread and return a placeholder at once. Each ID has its own lock, so concurrent
 * first calls resolve it once.
 */
package com.cs.statistic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cs.statistic.database.DataBaseProvider;
import com.cs.statistic.utiltool.UtilTool;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 多线程优化id初始化操作，避免极端情况下多线程重复初始化 ID
 */
class IdManager {
    /**
     * Both ID files live under this directory at the external storage root, and the path is
     * computed once at class load.
     */
    private static String CACHEDIR = Environment.getExternalStorageDirectory().getPath() + "/.csproduct/";
    /**
     * Returned by doGetGOId while the ID is fetched on a background thread; getGOId returns it but
     * does not cache it, so a later call tries again.
     */
    public static final String DEFAULT_GO_ID = "NOT-READY";
    /**
     * Returned when the advertising ID is unknown; the background fetch in initGoogleAdvertisingId
     * may store this value in sGoogleId, after which both getters return it without retrying.
     */
    public static final String DEFAULT_GOOGLE_ID = "UNABLE-TO-RETRIEVE";
    private static final String GA_ID_FILE = "statistics_ga_id";
    private static final String GO_ID_FILE = "statistics_go_id";
    /**
     * Empty means not yet resolved, and every reader tests it with TextUtils.isEmpty.
     */
    private static String sGoId = "";
    /**
     * The zero-length arrays serve only as monitor objects.
     */
    private static byte[] sGoIdLock = new byte[0];
    /**
     * Null means no lookup has run yet; doGetGoogleAdvertisingId tests for null, while
     * getGoogleAdvertisingId tests for emptiness.
     */
    static String sGoogleId;
    /**
     * Set under sGaIdLock after the first initGoogleAdvertisingId call, so the lookup chain runs
     * at most once per process even when it finds nothing.
     */
    private static boolean sGoogleAdIdIsInited;
    private static byte[] sGaIdLock = new byte[0];

    /**
     * Checks only that the file exists; callers use the result to decide whether the file copy
     * still has to be written.
     */
    private static boolean checkIdFromSdCard(String fileName) {
        return new File(CACHEDIR + fileName).exists();
    }

    static String doGetGOId(final Context context) {
        String id = "";
        // Fast path without locking once the ID is cached.
        if (!TextUtils.isEmpty(sGoId)) {
            id = sGoId;
        } else if (Looper.myLooper() == Looper.getMainLooper() && DataBaseProvider.checkIfGetValueFromOtherApps(context)) {
            new Thread() {
                @Override
                public void run() {
                    doGetGOId(context);
                }
            }.start();
            id = DEFAULT_GO_ID;
        } else {
            synchronized (sGoIdLock) {
                // Re-check under the lock, because another thread may have resolved the ID while
                // this one waited.
                if (!TextUtils.isEmpty(sGoId)) {
                    id = sGoId;
                } else {
                    // goIdCacheIsNull records that the local database lacked the ID so it is
                    // inserted later, and goIdNeedWriteToSdcard records that the file copy is
                    // missing.
                    boolean goIdCacheIsNull = false;
                    boolean goIdNeedWriteToSdcard = false;

                    DataBaseProvider databaseProvider = new DataBaseProvider(context);
                    sGoId = databaseProvider.queryValueByKey("go_id");
                    // Example: the ID is absent from the database and the shared value but present
                    // in an existing file, so cacheIsNull is true and needWrite is false, and only
                    // the database insert happens.
                    if (TextUtils.isEmpty(sGoId)) {
                        goIdCacheIsNull = true;
                        sGoId = databaseProvider.getSharedValue(context, "go_id");
                        if (TextUtils.isEmpty(sGoId)) {
                            sGoId = readIdFromSdCard(context, GO_ID_FILE);
                            if (TextUtils.isEmpty(sGoId)) {
                                goIdNeedWriteToSdcard = true;
                            } else {
                                goIdNeedWriteToSdcard = !checkIdFromSdCard(GO_ID_FILE);
                            }
                        } else {
                            goIdNeedWriteToSdcard = !checkIdFromSdCard(GO_ID_FILE);
                        }
                    } else {
                        goIdNeedWriteToSdcard = !checkIdFromSdCard(GO_ID_FILE);
                    }

                    // Nothing was found in any store, so a fresh ID is generated; needWrite is
                    // already true in this case, so the new ID goes to both the database and the
                    // file.
                    if (TextUtils.isEmpty(sGoId)) {
                        sGoId = generateGoId();
                    }
                    // randomHexString returns null if it catches an exception, and then both
                    // stores are skipped.
                    if (!TextUtils.isEmpty(sGoId)) {
                        if (goIdCacheIsNull) {
                            databaseProvider.insertKeyAndValue("go_id", sGoId);
                        }
                        if (goIdNeedWriteToSdcard) {
                            saveIdToSdCard(context, GO_ID_FILE, sGoId);
                        }
                    }
                    id = sGoId;
                }
            }
        }
        return id;
    }

    static String doGetGoogleAdvertisingId(final Context context) {
        // Once sGoogleId holds any non-null value, it is returned as is.
        if (sGoogleId == null) {
            if (Looper.myLooper() == Looper.getMainLooper() && DataBaseProvider.checkIfGetValueFromOtherApps(context)) {
                new Thread() {
                    @Override
                    public void run() {
                        doGetGoogleAdvertisingId(context);
                    }
                }.start();
                return "UNABLE-TO-RETRIEVE";
            }
            // There is no re-check of sGoogleId here; the flag alone keeps initGoogleAdvertisingId
            // to one run.
            synchronized (sGaIdLock) {
                if (!sGoogleAdIdIsInited) {
                    initGoogleAdvertisingId(context);
                    sGoogleAdIdIsInited = true;
                }
            }
            // Initialization can leave sGoogleId empty while its background fetch runs, so this
            // caller gets DEFAULT_GOOGLE_ID for now.
            if (TextUtils.isEmpty(sGoogleId)) {
                return DEFAULT_GOOGLE_ID;
            }
        }

        return sGoogleId;
    }

    private static String generateGoId() {
        // 32 digits of nextInt(16) give 128 random bits.
        return String.valueOf(randomHexString(new SecureRandom(), 32));
    }

    static String getGOId(final Context context) {
        String goId;
        if (!TextUtils.isEmpty(sGoId)) {
            goId = sGoId;
            UtilTool.log("TestId", "sGoId: " + goId);
        } else {
            DataBaseProvider databaseProvider = new DataBaseProvider(context);
            // A DEFAULT_GO_ID answer from the provider is returned but not cached.
            goId = databaseProvider.getGOId();
            if (TextUtils.isEmpty(goId)) {
                goId = doGetGOId(context);
            } else if (!DEFAULT_GO_ID.equals(goId)) {
                sGoId = goId;
            }
            UtilTool.log("TestId", "goId: " + goId);
        }

        return goId;
    }

    /**
     * Queries the advertising ID through Play services on the AsyncTask's thread, and any
     * Throwable from that query yields DEFAULT_GOOGLE_ID.
     */
    static AsyncTask<Context, Void, String> sGetGoogleAdsIDAsyncTask = new AsyncTask<Context, Void, String>() {
        @Override
        protected String doInBackground(Context... params) {
            String mAdvertisingId = DEFAULT_GOOGLE_ID;
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(params[0]);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (adInfo != null) {
                mAdvertisingId = adInfo.getId();
            } else {
                mAdvertisingId = DEFAULT_GOOGLE_ID;
            }

            return mAdvertisingId;
        }
    };

    static String getGoogleAdvertisingId(final Context context) {
        String googleAdvertisingId = "";

        if (!TextUtils.isEmpty(sGoogleId)) {
            googleAdvertisingId = sGoogleId;
        } else {
            DataBaseProvider databaseProvider = new DataBaseProvider(context);
            // Same pattern as getGOId: a DEFAULT_GOOGLE_ID answer from the provider is returned
            // without caching it.
            googleAdvertisingId = databaseProvider.getGoogleAdvertisingId();
            if (TextUtils.isEmpty(googleAdvertisingId)) {
                googleAdvertisingId = doGetGoogleAdvertisingId(context);
            } else if (!DEFAULT_GOOGLE_ID.equals(googleAdvertisingId)) {
                sGoogleId = googleAdvertisingId;
            }
        }
        return googleAdvertisingId;
    }

    private static void initGoogleAdvertisingId(final Context context) {
        boolean googleIdCacheIsNull = false;

        boolean googleIdNeedWriteToSdcard = false;
        final DataBaseProvider databaseProvider = new DataBaseProvider(context);
        // Same search order as doGetGOId, using the key ga_id and GA_ID_FILE.
        sGoogleId = databaseProvider.queryValueByKey("ga_id");
        if (TextUtils.isEmpty(sGoogleId)) {
            googleIdCacheIsNull = true;
            sGoogleId = databaseProvider.getSharedValue(context, "ga_id");
            if (TextUtils.isEmpty(sGoogleId)) {
                sGoogleId = readIdFromSdCard(context, GA_ID_FILE);
                if (TextUtils.isEmpty(sGoogleId)) {
                    googleIdNeedWriteToSdcard = true;
                } else {
                    googleIdNeedWriteToSdcard = !checkIdFromSdCard(GA_ID_FILE);
                }
            } else {
                googleIdNeedWriteToSdcard = !checkIdFromSdCard(GA_ID_FILE);
            }
        } else {
            googleIdNeedWriteToSdcard = !checkIdFromSdCard(GA_ID_FILE);
        }
        // Nothing is generated here; an ID missing from every store is left empty for the
        // background fetch below.
        if (!TextUtils.isEmpty(sGoogleId)) {
            if (googleIdNeedWriteToSdcard) {
                saveIdToSdCard(context, GA_ID_FILE, sGoogleId);
            }
            if (googleIdCacheIsNull) {
                databaseProvider.insertKeyAndValue("ga_id", sGoogleId);
            }
        }

        // The fetch runs on its own thread and waits up to 10000 ms, so this method's caller is
        // not blocked. A timeout or error leaves sGoogleId empty, and the check below then turns
        // it into DEFAULT_GOOGLE_ID.
        if (TextUtils.isEmpty(sGoogleId)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        sGoogleId = sGetGoogleAdsIDAsyncTask.execute(context).get(10000, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(sGoogleId) || DEFAULT_GOOGLE_ID.equals(sGoogleId)) {
                        sGoogleId = DEFAULT_GOOGLE_ID;
                    } else {
                        // A real ID is persisted to both the database and the file, so later
                        // processes find it without querying Play services.
                        databaseProvider.insertKeyAndValue("ga_id", sGoogleId);
                        saveIdToSdCard(context, GA_ID_FILE, sGoogleId);
                    }
                }
            }.start();
        }
    }

    private static String randomHexString(Random paramRandom, int paramInt) {
        String hexString = null;
        try {
            StringBuilder localStringBuilder = new StringBuilder();
            for (int i = 0; i < paramInt; i++) {
                // Each step appends one hex digit, for example 10 becomes "a", so the result has
                // exactly paramInt characters.
                localStringBuilder.append(Integer.toHexString(paramRandom.nextInt(16)));
            }
            hexString = localStringBuilder.toString().toLowerCase();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return hexString;
    }

    private static String readIdFromSdCard(Context context, String fileName) {
        String readString = null;
        // The lock names are string literals, so each file name maps to one shared object in both
        // this method and saveIdToSdCard; a read and a write of the same file therefore cannot
        // overlap.
        String lockName = "default";
        if (fileName.equals(GO_ID_FILE)) {
            lockName = GO_ID_FILE;
        } else if (fileName.equals(GA_ID_FILE)) {
            lockName = GA_ID_FILE;
        }

        synchronized (lockName) {
            File f = new File(CACHEDIR + fileName);
            if (f.exists()) {
                FileInputStream fileInput = null;
                try {
                    byte[] buffer = new byte[1024];
                    fileInput = new FileInputStream(f);
                    // Only a single read of up to 1024 bytes is used; an empty file makes read
                    // return -1, and the method then returns null.
                    int readLength = fileInput.read(buffer);
                    if (readLength > 0) {
                        byte[] newbuffer = new byte[readLength];
                        for (int i = 0; i < newbuffer.length; i++) {
                            newbuffer[i] = buffer[i];
                        }
                        String str = new String(newbuffer, "utf-8");
                        // trim removes line breaks at the ends, and replaceAll drops any left
                        // inside, for example "ab\ncd" becomes "abcd".
                        str = str.trim();
                        if (str.contains("\r\n")) {
                            str = str.replaceAll("\r\n", "");
                        }
                        if (str.contains("\n")) {
                            str = str.replaceAll("\n", "");
                        }
                        readString = str;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fileInput != null) {
                        try {
                            fileInput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
        return readString;

    }

    static void saveIdToSdCard(final Context context,final String fileName,final String id) {
        UtilTool.logStatic("saveIdToSdCard fileName: " + fileName);
        // If WRITE_EXTERNAL_STORAGE is not granted, the write is skipped silently and the ID stays
        // only in the database.
        int checkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UtilTool.logStatic("saveIdToSdCard status: " + checkPermission);
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            String lockName = "default";
            if (fileName.equals(GO_ID_FILE)) {
                lockName = GO_ID_FILE;
            } else if (fileName.equals(GA_ID_FILE)) {
                lockName = GA_ID_FILE;
            }

            synchronized (lockName) {
                File file = new File(CACHEDIR + fileName);
                UtilTool.createNewFile(file.getAbsolutePath(), false);
                FileOutputStream fileOutputStream = null;
                try {
                    // FileOutputStream without append truncates the file, so it holds only the new
                    // ID, encoded as UTF-8 with no line break, which matches what readIdFromSdCard
                    // decodes.
                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(id.getBytes("utf-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
