package com.cs.bd.luckydog.core.activity.feedback;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import flow.frame.async.TaskListenerImpl;

import java.io.File;

public interface IFeedbackImgFun {

    ImgFlowLayout getImgFlowLayout();

    void loadBitmap(File img, TaskListenerImpl<Bitmap> callback);

    /**
     * Opens the system picker.
     */
    void selectImage();

    /**
     * @param img the picked picture, compressed, or null when it could not be read
     */
    void onSelectImage(@Nullable File img);
}
