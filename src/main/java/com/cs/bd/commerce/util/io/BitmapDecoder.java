/*
 * Decodes images from a byte range, a file path or an input stream into a Bitmap that is shrunk by
 * an integer sample size so its sides come near the requested sizes. Each decode runs twice over
 * the same Options: a bounds-only pass fills outWidth and outHeight without allocating pixels,
 * then, only when both are positive, a real pass with inSampleSize set. The two-side variants take
 * the sample size from sampleSize, and the one-side variants divide just one dimension. Stream
 * variants first drain the stream into memory with toByteArray and hand off to the byte-array
 * variants, turning any failure into a null result.
 */
package com.cs.bd.commerce.util.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class BitmapDecoder {
    /**
     * Returns null when the bounds pass yields no positive dimensions, as with unreadable data.
     * reqWidth and reqHeight must be nonzero, since sampleSize divides by them.
     */
    public static Bitmap decodeByteArray(byte[] b, int offset, int len, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, the first call only reads the header into outWidth and outHeight. It
        // must be cleared before the second call, or no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(b, offset, len, options);
        
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            bitmap = BitmapFactory.decodeByteArray(b, offset, len, options);
        }
        
        return bitmap;
    }

    /**
     * The ratio rule of the one-side variants, taken for the side that shrinks less, so that the
     * result still covers both requested sides.
     */
    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 1000x600 image asked for 300x200 gives min(3, 3) = 3, while asked for 500x500
        // it gives min(2, 1) = 1. Integer division rounds down, so the chosen factor never takes a
        // side below its request.
        int size = Math.min(options.outWidth / reqWidth, options.outHeight / reqHeight);
        // A quotient of 0, when the image is smaller than requested, falls back to 1, meaning no
        // shrinking; the image is never enlarged.
        return size > 0 ? size : 1;
    }
    
    public static Bitmap decodeByteArrayByHeight(byte[] b, int offset, int len, int reqHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(b, offset, len, options);
        
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inJustDecodeBounds = false;
            // Example: outHeight 900 with reqHeight 400 gives 2, decoding about 450 pixels high;
            // width is not checked and scales by the same factor.
            int heightSize = options.outHeight / reqHeight;
            options.inSampleSize = heightSize > 0 ? heightSize : 1;
            bitmap = BitmapFactory.decodeByteArray(b, offset, len, options);
        }
        
        return bitmap;
    }
    
    public static Bitmap decodeByteArrayByWidth(byte[] b, int offset, int len, int reqWidth) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(b, offset, len, options);
        
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inJustDecodeBounds = false;
            // Example: outWidth 1280 with reqWidth 500 gives 2, decoding about 640 pixels wide.
            int widthSize = options.outWidth / reqWidth;
            options.inSampleSize = widthSize > 0 ? widthSize : 1;
            bitmap = BitmapFactory.decodeByteArray(b, offset, len, options);
        }
        
        return bitmap;
    }
    
    /**
     * Same two-pass scheme as decodeByteArray, reading the file at pathName once per pass.
     */
    public static Bitmap decodeFile(String pathName, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            bitmap = BitmapFactory.decodeFile(pathName, options);
        }
        
        return bitmap;
    }
    
    public static Bitmap decodeFileByHeight(String pathName, int reqHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inJustDecodeBounds = false;
            int heightSize = options.outHeight / reqHeight;
            options.inSampleSize = heightSize > 0 ? heightSize : 1;
            bitmap = BitmapFactory.decodeFile(pathName, options);
        }
        
        return bitmap;
    }
    
    public static Bitmap decodeFileByWidth(String pathName, int reqWidth) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inJustDecodeBounds = false;
            int widthSize = options.outWidth / reqWidth;
            options.inSampleSize = widthSize > 0 ? widthSize : 1;
            bitmap = BitmapFactory.decodeFile(pathName, options);
        }
        
        return bitmap;
    }
    
    public static Bitmap decodeStream(InputStream is, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            // toByteArray closes the stream, so it cannot be read again afterward. Any exception,
            // including division by zero in the sample size, ends here with a null return.
            byte[] b = toByteArray(is);
            bitmap = decodeByteArray(b, 0, b.length, reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeStreamByHeight(InputStream is, int reqHeight) {
        Bitmap bitmap = null;
        try {
            byte[] b = toByteArray(is);
            bitmap = decodeByteArrayByHeight(b, 0, b.length, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    public static Bitmap decodeStreamByWidth(InputStream is, int reqWidth) {
        Bitmap bitmap = null;
        try {
            byte[] b = toByteArray(is);
            bitmap = decodeByteArrayByWidth(b, 0, b.length, reqWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads until end of stream in 4096-byte chunks, growing the buffer as needed; available()
     * only sizes the first allocation. A null stream yields an empty array.
     */
    private static byte[] toByteArray(final InputStream is) throws Exception {
        if (is == null) {
            return new byte[0];
        }
        int len = is.available();
        if (len < 0) {
            len = 4096;
        }
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(len);
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = is.read(buffer)) != -1) {
                byteArrayBuffer.append(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after logging so the decodeStream callers see the failure, while the
            // finally block still closes the stream.
            throw e;
        } finally {
            is.close();
        }

        return byteArrayBuffer.toByteArray();
    }
}
