/*
 * Lets the user pick feedback images and shows them in the screen's ImgFlowLayout. Tapping the
 * layout's add view launches a system content picker, and the result comes back through
 * onActivityResult. The picked image is compressed by CompressUriImgTask into a jpg in a private
 * cache folder, and the resulting file goes to onSelectImage, which either adds it to the layout
 * or shows an error toast. Thumbnails are decoded on demand through loadBitmap whenever the layout
 * asks its image loader for one.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.task.CompressUriImgTask;
import com.cs.bd.luckydog.core.util.task.DecodeImgTask;

import flow.frame.activity.ResultResolver;
import flow.frame.async.TaskListenerImpl;
import flow.frame.util.FileUtil;
import flow.frame.util.callback.ParamsCallback;

import java.io.File;
import java.io.IOException;

public class FeedbackImgFun extends SimpleView implements IFeedbackImgFun, ResultResolver {

    private static final int CODE_SELECT_IMAGE = 1010;

    public static final String TAG = "FeedbackImgFun";
    private static final String PICTURE_CACHE = "feedback_imgs";
    private File mImgCacheDir;
    /**
     * Size cap passed to the compress task: 1024 * 1024 = 1,048,576 bytes.
     */
    private static final long MAX_PICTURE_SIZE = 1024 * 1024;

    private ImgFlowLayout mImgFlowLayout;

    @Override
    public ImgFlowLayout getImgFlowLayout() {
        return mImgFlowLayout;
    }

    @Override
    public void loadBitmap(File img, TaskListenerImpl<Bitmap> callback) {
        // The requested width and height are both 64dp converted to pixels, so thumbnails are
        // decoded at a small square size rather than full resolution.
        int len = DrawUtils.dip2px(64);
        DecodeImgTask.Params params = new DecodeImgTask.Params(img, len, len);
        new DecodeImgTask().async().auto(getHost(), true)
                .add(callback).exec(params);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for its own request code whether or not an image arrived, and false for any
        // other code so the result is not claimed here.
        if (requestCode == CODE_SELECT_IMAGE) {
            Uri uri = data != null ? data.getData() : null;
            if (resultCode == Activity.RESULT_OK && uri != null) {
                saveImg(uri);
            } else {
                LogUtils.d(TAG, "onActivityResult: 获取图片失败");
            }
            return true;
        }
        return false;
    }

    private void saveImg(@NonNull Uri uri) {
        LogUtils.d(TAG, "onActivityResult: 获取到图片Uri: " + uri);
        // The file name is the current time in milliseconds, e.g. 1500000000000.jpg, inside the
        // cache folder that onCreate prepares.
        long imgName = System.currentTimeMillis();
        File imgFile = new File(mImgCacheDir, String.format("%s.jpg", String.valueOf(imgName)));

        CompressUriImgTask.Params params = new CompressUriImgTask.Params(uri, imgFile)
                .setMaxFileSize(MAX_PICTURE_SIZE);
        new CompressUriImgTask().async()
                .auto(getHost(), true)
                .indicator(obtainTaskIndicator())
                .add(new TaskListenerImpl<File>() {

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Failure passes null so onSelectImage shows the image error toast instead
                        // of adding anything.
                        onSelectImage(null);
                    }

                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        onSelectImage(file);
                    }
                }).exec(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering as a result resolver is what routes the picker's result to onActivityResult.
        getHost().addResultResolver(this);
        mImgFlowLayout = (ImgFlowLayout) findViewById(R.id.pictureFlowLayout_Opinion);
        // This needs the layout already inflated, since the add view this listener is set on is
        // created in ImgFlowLayout.onFinishInflate.
        mImgFlowLayout.setSelectPictureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        mImgFlowLayout.setImageLoader(new ParamsCallback<ImageView, File>() {
            @Override
            public void onCall(final ImageView view, final File file) {
                LogUtils.d(TAG, "onCall: 展示图片：" + file);
                loadBitmap(file, new TaskListenerImpl<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        super.onSuccess(bitmap);
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });

        mImgCacheDir = new File(getResContext().getCacheDir(), PICTURE_CACHE);
        // Deleting and then recreating the folder leaves it empty each time this screen is
        // created, so compressed images from an earlier visit do not pile up; a failure to
        // recreate it is only printed.
        FileUtil.delete(mImgCacheDir);
        try {
            FileUtil.confirmDir(mImgCacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        getActivity().startActivityForResult(intent, CODE_SELECT_IMAGE);
    }

    @Override
    public void onSelectImage(@Nullable File img) {
        // A null result, or a path that is not an existing regular file, counts as failure.
        if (img != null && img.isFile()) {
            mImgFlowLayout.addPicture(img);
        } else {
            CustomToast.getInstance().showToast(R.string.luckydog_opinion_image_error);
        }
    }

}
