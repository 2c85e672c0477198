package com.cs.bd.luckydog.core.util.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import flow.frame.async.Task;
import flow.frame.util.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * Decodes an image file, sampled down to about the requested size. The file is read as a stream,
 * once for its size and once for its pixels.
 */
public class DecodeImgTask extends Task<DecodeImgTask.Params, Bitmap> {
    public static final String TAG = "DecodeImgTask";

    @Override
    public Bitmap exec(Params params) throws Exception {
        BitmapFactory.Options bounds = BitmapUtil.getImgOption(new FileInputStream(params.file));
        int sampleSize = BitmapUtil.calculateInSampleSize(bounds, params.width, params.height);
        Bitmap bitmap = BitmapUtil.decodeImg(new FileInputStream(params.file), sampleSize);
        if (bitmap == null) {
            throw new Exception("Unable to decode img from " + params.file);
        }
        return bitmap;
    }

    public static class Params {
        final File file;
        final int width;
        final int height;

        public Params(File file, int width, int height) {
            this.file = file;
            this.width = width;
            this.height = height;
        }
    }
}
