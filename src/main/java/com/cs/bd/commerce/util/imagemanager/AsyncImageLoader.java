package com.cs.bd.commerce.util.imagemanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cs.bd.commerce.util.io.BitmapDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads an image from a URL (http, https or file) and scales it; the types its callers hand in.
 * The work here blocks, so AsyncImageManager runs it off the main thread.
 */
public class AsyncImageLoader {

    private static final int TIMEOUT = 15 * 1000;

    /**
     * The size wanted. With fitXY the bitmap is stretched to exactly width x height; without it,
     * it keeps its proportions and fits inside. A size of 0 or less keeps the image as it is.
     */
    public static class ImageScaleConfig {
        final int mWidth;
        final int mHeight;
        final boolean mFitXY;

        public ImageScaleConfig(int width, int height, boolean fitXY) {
            mWidth = width;
            mHeight = height;
            mFitXY = fitXY;
        }

        boolean hasSize() {
            return mWidth > 0 && mHeight > 0;
        }
    }

    /** Works on the loaded bitmap (off the main thread) before it is cached and handed over. */
    public interface AsyncNetBitmapOperator {
        Bitmap operateBitmap(Bitmap bitmap);
    }

    /** Hears a loaded image on the main thread. */
    public interface SimpleImageLoadResultCallBack {
        void imageLoadSuccess(String key, Bitmap bitmap, String url);
    }

    /** Downloads and decodes the image; null when the data is no image. */
    static Bitmap loadBitmap(String url, ImageScaleConfig config) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        InputStream in = connection.getInputStream();
        if (config == null || !config.hasSize()) {
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        }
        // Decoding at a reduced sample size saves memory before the exact scaling.
        return scale(BitmapDecoder.decodeStream(in, config.mWidth, config.mHeight), config);
    }

    static Bitmap scale(Bitmap src, ImageScaleConfig config) {
        if (src == null) {
            return null;
        }
        int width = config.mWidth;
        int height = config.mHeight;
        if (!config.mFitXY) {
            float ratio = Math.min(width / (float) src.getWidth(), height / (float) src.getHeight());
            width = Math.max(1, Math.round(src.getWidth() * ratio));
            height = Math.max(1, Math.round(src.getHeight() * ratio));
        }
        if (width == src.getWidth() && height == src.getHeight()) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
