/*
 * Decodes the image at a content Uri with a sample size, writes it to a given file as JPEG, and
 * returns that file. It returns null when the written file is larger than an optional byte limit.
 * Params carries the inputs and has chainable setters, and exec reads them once per run. If
 * decoding fails, exec throws rather than returning null.
 */
package com.cs.bd.luckydog.core.util.task;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.IntRange;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.async.Task;
import flow.frame.util.BitmapUtil;
import flow.frame.util.FileUtil;
import flow.frame.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;

public class CompressUriImgTask extends Task<CompressUriImgTask.Params, File> {
    public static final String TAG = "CompressUriImgTask";

    @Override
    public File exec(Params request) throws Exception {
        FileUtil.ensureFile(request.file);

        // 解码后的位图
        Bitmap bitmap = BitmapUtil.decodeImg(LuckyDogCore.getInstance().getHostContext(),
                request.uri, request.sampleSize);
        // A failed decode ends in an exception, which callers can tell apart from the null
        // returned when the size limit is exceeded.
        if (bitmap == null) {
            throw new Exception("Unable to decode img from uri " + request.uri);
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(request.file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, request.quality, outputStream);
        } finally {
            IOUtil.close(outputStream);
            bitmap.recycle();
        }

        LogUtils.d(TAG, "exec: 从" + request.uri + "压缩后的图片信息，路径：" + request.file.getAbsolutePath()
                + "，文件大小：" + request.file.length());

        // The default of -1 turns the check off. For example, with a limit of 200000 and a
        // 250000-byte result, the task returns null; the written file is not deleted.
        if (request.maxFileSize != -1L && request.file.length() > request.maxFileSize) {
            request.file = null;
        }
        return request.file;
    }

    public static class Params {
        private Uri uri;
        private File file;
        private long maxFileSize = -1L;
        /**
         * Defaults used when the setters are not called: JPEG quality 50 and decoding at half
         * width and height.
         */
        private int quality = 50;
        private int sampleSize = 2;

        public Params(Uri contentUri, File outputFile) {
            uri = contentUri;
            file = outputFile;
        }

        /**
         * @param maxFileSize 指定经过压缩后的图片文件的最大值（单位字节），若超过该值，task返回null
         */
        public Params setMaxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        /**
         * @param quality 压缩质量，[1-100]，默认50
         */
        public Params setQuality(@IntRange(from = 1, to = 100) int quality) {
            this.quality = quality;
            return this;
        }

        /**
         * @param sampleSize 解码时位采样大小，默认2
         */
        public Params setSampleSize(@IntRange(from = 1) int sampleSize) {
            this.sampleSize = sampleSize;
            return this;
        }
    }
}
