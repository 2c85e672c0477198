/*
 * Decodes images from files, byte arrays, drawable resources, content URIs and streams into
 * Bitmaps, optionally downscaled. Scaled decoding takes two passes over the same source. First a
 * getImgOption overload reads only the image bounds. Then calculateInSampleSize turns those bounds
 * and the requested size into a sample factor, and the source is decoded again with that factor. A
 * requested width or height of zero or less skips scaling. Bitmaps can also be re-encoded to PNG
 * bytes and measured in memory bytes.
 */
package flow.frame.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class BitmapUtil
{
    /**
     * Picks the larger of the width and height ratios, rounded up, so both decoded dimensions fit
     * inside the request. For example, a 4000x3000 image with a 1000x1000 request gives ratios 4
     * and 3, so the factor is 4 and the result is 1000x750. An image already within the request
     * gets 1. Callers in this class pass only positive sizes.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight)
    {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final float widthRatio = width / (float) reqWidth;
            final float heightRatio = height / (float) reqHeight;

            inSampleSize = (widthRatio / heightRatio) > 1 ? (int) Math
                    .ceil(widthRatio) : (int) Math.ceil(heightRatio);

        }

        return inSampleSize <= 1 ? 1 : inSampleSize;
    }

    public static BitmapFactory.Options getImgOption(Context context,
            @DrawableRes int id)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, BitmapFactory fills only outWidth and outHeight and
        // allocates no pixels. Clearing the flag afterwards lets the same options object be reused
        // for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), id, options);
        options.inJustDecodeBounds = false;
        return options;
    }

    public static BitmapFactory.Options getImgOption(File file)
    {
        return getImgOption(file.getAbsolutePath());
    }

    public static BitmapFactory.Options getImgOption(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        return options;
    }

    public static BitmapFactory.Options getImgOption(InputStream stream)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(stream, null, options);
        }
        finally {
            // The stream is closed here, so it cannot be read again for a second decode pass. A
            // caller that wants to decode afterwards must open a new stream.
            IOUtil.close(stream);
        }
        options.inJustDecodeBounds = false;
        return options;
    }

    public static BitmapFactory.Options getImgOption(byte[] data)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        return options;
    }

    public static Bitmap decodeImg(File file, int reqWidth, int reqHeight)
    {
        return decodeImg(file.getAbsolutePath(), reqWidth, reqHeight);
    }

    public static Bitmap decodeImg(File file)
    {
        return decodeImg(file, 0, 0);
    }

    public static Bitmap decodeImg(String path)
    {
        return decodeImg(path, 0, 0);
    }

    public static Bitmap decodeImg(byte[] data)
    {
        return decodeImg(data, 0, 0);
    }

    public static Bitmap decodeImg(String path, int reqWidth, int reqHeight)
    {
        // Both sizes must be positive to scale; otherwise the file is decoded at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            BitmapFactory.Options options = getImgOption(path);
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }
        else {
            return BitmapFactory.decodeFile(path);
        }
    }

    public static Bitmap decodeImg(byte[] data, int reqWidth, int reqHeight)
    {
        if (reqWidth > 0 && reqHeight > 0) {
            BitmapFactory.Options options = getImgOption(data);
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        else {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    public static Bitmap decodeImg(Context context, @DrawableRes int id)
    {
        return decodeImg(context, id, 0, 0);
    }

    public static Bitmap decodeImg(Context context, @DrawableRes int id,
            int reqWidth, int reqHeight)
    {
        if (reqWidth > 0 && reqHeight > 0) {
            BitmapFactory.Options options = getImgOption(context, id);
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(context.getResources(), id,
                    options);
        }
        else {
            return BitmapFactory.decodeResource(context.getResources(), id);
        }
    }

    /**
     * Returns null when the URI cannot be opened, which is logged, or when the data cannot be
     * decoded. maxSample is passed straight through as the sample factor and is not computed from
     * the bounds.
     */
    @Nullable
    public static Bitmap decodeImg(Context context, Uri uri, int maxSample)
    {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = decodeImg(inputStream, maxSample);
        }
        catch (FileNotFoundException e) {
            FlowLog.e(e);
        }
        finally {
            IOUtil.close(inputStream);
        }
        return bitmap;
    }

    public static Bitmap decodeImg(@Nullable InputStream inputStream,
            int sampleSize)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // BitmapFactory treats values below 1 as 1; a value of 4 decodes at a quarter of each
        // dimension.
        opt.inSampleSize = sampleSize;

        try {
            return BitmapFactory.decodeStream(inputStream, null, opt);
        }
        finally {
            // The stream is closed even if decoding throws, so the caller gives up ownership of
            // it.
            IOUtil.close(inputStream);
        }
    }

    public static BitmapFactory.Options getImgOption(Context context, Uri uri)
    {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            return getImgOption(inputStream);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            IOUtil.close(inputStream);
        }
        // Reached only after FileNotFoundException, so null means the URI could not be opened.
        return null;
    }

    /**
     * Round-trips the bitmap through PNG bytes so it can be decoded again with a sample factor.
     */
    public static Bitmap decodeImg(Bitmap bmp, int reqWidth, int reqHeight)
    {
        return decodeImg(toBytes(bmp), reqWidth, reqHeight);
    }

    public static Bitmap decodeImg(Bitmap bmp, int quality, int reqWidth,
            int reqHeight)
    {
        return decodeImg(toBytes(bmp, quality), reqWidth, reqHeight);
    }

    public static byte[] toBytes(Bitmap bmp)
    {
        return toBytes(bmp, 100);
    }

    public static byte[] toBytes(Bitmap bmp, int quality)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument for this format.
        bmp.compress(Bitmap.CompressFormat.PNG, quality, bos);
        return bos.toByteArray();
    }

    @SuppressLint("NewApi")
    public static int getBitmapSize(Bitmap bitmap)
    {
        // On KitKat and later this reports the allocation size, which can exceed getByteCount when
        // a bitmap reuses a larger buffer. Older releases fall back to getByteCount or to row
        // bytes times height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
