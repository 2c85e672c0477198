/*
 * Stores one string per config prefix in a file under the app cache directory and records the
 * write time in the prefix's preferences. setup must run first because it builds the file objects
 * that hasCache, loadCacheSync and saveCacheSync use. loadCache and saveCache run the sync
 * versions on a shared executor and report through a MainThreadCallback; the sync versions lock on
 * this, so a read never overlaps a write on the same instance. clearCache only resets the stored
 * time, which makes hasCache false while the file stays in place.
 */
package com.cs.bd.luckydog.core.helper.config;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.commerce.util.io.StringUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.util.BasePref;
import flow.frame.util.TimeUtils;
import flow.frame.util.callback.MainThreadCallback;
import flow.frame.util.callback.SimpleCallback;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CacheConfig extends AbsConfig {

    private static final long CACHE_AVAILABLE_TIME = TimeUnit.HOURS.toMillis(8);
    /**
     * Every prefix shares this root folder and is split off by the cacheDir subpath given to the
     * constructor.
     */
    private static final String CACHE_DIR = "lucky_dog_sdk-" + Params.getIntegrationPrefix()
            + "-_caches_v1";
    private static final String DEF_CACHE_FILE = "cache";
    private static final String KEY_CACHED_TIME = "cached_time";

    final String mTag;
    private final String mCacheDirPath;
    private final String mCacheFileName;

    private File mCacheDir;
    private File mCacheFile;

    public CacheConfig(String prefix, String cacheDir) {
        this(prefix, cacheDir, DEF_CACHE_FILE);
    }

    public CacheConfig(String prefix, String cacheDir, String cacheFileName) {
        super(prefix);
        mCacheDirPath = cacheDir;
        mCacheFileName = cacheFileName;
        mTag = "CacheConfig_" + prefix;

    }

    public void clearCache() {
        mPref.putLong(KEY_CACHED_TIME, -1);
    }

    protected long getCachedTime() {
        return mPref.getLong(KEY_CACHED_TIME, -1);
    }

    public boolean hasCache() {
        // Both parts are needed: a cleared or never-set time of -1 hides a file that still exists,
        // and a stored time without a file also counts as no cache.
        return getCachedTime() > 0 && mCacheFile.isFile();
    }

    public boolean hasTodayRecentCache() {
        long currentTime = System.currentTimeMillis();
        long cachedTime = getCachedTime();
        // Example: cached 2 hours ago passes the 8-hour check but still fails if
        // TimeUtils.isDifferentDay reports different days; with no cache time, -1 makes the
        // difference huge and the result false.
        return currentTime - cachedTime <= CACHE_AVAILABLE_TIME
                && !TimeUtils.isDifferentDay(currentTime, cachedTime);
    }

    public void loadCache(final MainThreadCallback<String> loaded) {
        if (hasCache()) {
            CustomThreadExecutorProxy.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String cache;
                    try {
                        // Any failure, including IOException, is passed on as a null result
                        // instead of being thrown.
                        cache = loadCacheSync();
                    } catch (Throwable e) {
                        cache = null;
                        LogUtils.d(mTag, "run: 读取缓存时抛出异常");
                    }
                    SimpleCallback.call(loaded, cache);
                }
            });
        } else {
            // With no cache the callback is invoked at once, with no string argument.
            SimpleCallback.call(loaded);
        }
    }

    @Nullable
    @WorkerThread
    public String loadCacheSync() throws IOException {
        synchronized (this) {
            // An empty file also returns null, so readers see no content the same way as for a
            // missing file.
            if (mCacheFile.isFile() && mCacheFile.length() > 0) {
                return FileUtil.readFileToString(mCacheFile.getAbsolutePath());
            }
        }
        return null;
    }

    @Override
    public void setup(Context context, Configs configs, BasePref pref) {
        super.setup(context, configs, pref);
        mCacheDir = new File(context.getCacheDir(), CACHE_DIR + File.separator + mCacheDirPath);
        mCacheFile = new File(mCacheDir, mCacheFileName);
    }

    public void saveCache(@Nullable final String jsonString, @Nullable final MainThreadCallback<Throwable>
            callback) {
        CustomThreadExecutorProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    saveCacheSync(jsonString);
                    // Success calls back with no Throwable; only IOException is caught and handed
                    // to the callback, along with a log line.
                    SimpleCallback.call(callback);
                } catch (IOException e) {
                    LogUtils.d(mTag, "run: 异步保存缓存时抛出异常", e);
                    SimpleCallback.call(callback, e);
                }
            }
        });
    }

    @WorkerThread
    public void saveCacheSync(@Nullable String jsonString) throws IOException {
        synchronized (this) {
            // Null and empty strings are treated alike, become null bytes, and still update the
            // cached time.
            jsonString = jsonString == null ? "" : jsonString;
            byte[] bytes = TextUtils.isEmpty(jsonString) ? null : StringUtils.stringToByteArray
                    (jsonString);
            FileUtil.saveByteToSDFile(bytes, mCacheFile.getAbsolutePath());
            mPref.putLong(KEY_CACHED_TIME, System.currentTimeMillis());
        }
    }

}
