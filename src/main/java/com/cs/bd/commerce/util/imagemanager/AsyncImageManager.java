package com.cs.bd.commerce.util.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;

/**
 * Loads images off the main thread and keeps the recent ones in memory, keyed by group, URL
 * and size.
 */
public class AsyncImageManager {

    private static final String TAG = "AsyncImageManager";

    private static AsyncImageManager sInstance;

    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private AsyncImageManager() {
    }

    public static synchronized AsyncImageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AsyncImageManager();
        }
        return sInstance;
    }

    /**
     * Loads the image at url, scales it as config says, lets operator work on it, and hands it
     * to callBack on the main thread. A failed load is logged and not called back.
     */
    public void loadImage(String group, final String url, final AsyncImageLoader.ImageScaleConfig config,
            final AsyncImageLoader.AsyncNetBitmapOperator operator,
            final AsyncImageLoader.SimpleImageLoadResultCallBack callBack) {
        final String key = group + "|" + url + (config != null ? "|" + config.mWidth + "x" + config.mHeight : "");
        final Bitmap cached = mCache.get(key);
        if (cached != null) {
            deliver(key, cached, url, callBack);
            return;
        }
        CustomThreadExecutorProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = AsyncImageLoader.loadBitmap(url, config);
                } catch (Exception e) {
                    LogUtils.w(TAG, "loadImage failed: " + url, e);
                }
                if (bitmap != null && operator != null) {
                    bitmap = operator.operateBitmap(bitmap);
                }
                if (bitmap == null) {
                    return;
                }
                mCache.put(key, bitmap);
                deliver(key, bitmap, url, callBack);
            }
        });
    }

    private void deliver(final String key, final Bitmap bitmap, final String url,
            final AsyncImageLoader.SimpleImageLoadResultCallBack callBack) {
        if (callBack == null) {
            return;
        }
        CustomThreadExecutorProxy.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callBack.imageLoadSuccess(key, bitmap, url);
            }
        });
    }
}
