package com.cs.bd.luckydog.core.util.task;

import android.graphics.Bitmap;

import flow.frame.async.Task;
import flow.frame.util.BitmapUtil;

import java.io.File;

/**
 * Decodes an image file, sampled down to about the requested size.
 */
public class DecodeImgTask extends Task<DecodeImgTask.Params, Bitmap> {
    public static final String TAG = "DecodeImgTask";

    @Override
    public Bitmap exec(Params params) throws Exception {
        Bitmap bitmap = BitmapUtil.decodeImg(params.file, params.width, params.height);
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
