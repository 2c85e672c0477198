/*
 * Lays out up to four square picture thumbnails in a row, followed by an add view that shows the
 * count as n/4. Each square's side is a quarter of the measured inner width, recomputed on every
 * measure. Pictures are inserted before the add view and tracked in mImgList in the same order.
 * onViewAdded and onViewRemoved hide the add view once four pictures are present and show it again
 * when one is removed. Thumbnail drawing is delegated to the loader set with setImageLoader.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;

import flow.frame.util.callback.ParamsCallback;
import flow.frame.util.callback.SimpleParamsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImgFlowLayout extends LinearLayout {

    private static final int ROW_IMAGE_COUNT = 4;

    View mSelectView;
    TextView mPicCountTv;

    private int mPerViewWidth;
    private ParamsCallback<ImageView, File> mImageLoader;
    private LayoutInflater mInflater = LayoutInflater.from(getContext());
    /**
     * Picture files in display order; each entry has a matching item view, and the delete button
     * removes both.
     */
    List<File> mImgList = new ArrayList<>();



    public ImgFlowLayout(Context context) {
        this(context, null);
    }

    public ImgFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    final ViewGroup.LayoutParams getSquareParams() {
        return new ViewGroup.LayoutParams(mPerViewWidth, mPerViewWidth);
    }

    /**
     * Binds one item view: it asks the loader to fill the image, and makes the delete button
     * remove the view, drop the file from mImgList and refresh the count; the file on disk is left
     * in place.
     */
    private void loadDataToView(final View parent, final File imgFile) {
        ImageView pictureIv = (ImageView) parent.findViewById(R.id.iv_picture);
        SimpleParamsCallback.call(mImageLoader, pictureIv, imgFile);
        parent.findViewById(R.id.iv_delete).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImgFlowLayout.this.removeView(parent);
                        mImgList.remove(imgFile);
                        mPicCountTv.setText(mImgList.size() + "/" + ROW_IMAGE_COUNT);
                    }
                });
    }


    public void addPicture(File imgFile) {

        if (imgFile == null) {
            return;
        }

        View parent = mInflater.inflate(R.layout.layout_picture_item, this, false);
        loadDataToView(parent, imgFile);
        // Insert before the trailing "add picture" view
        int index = 1;
        // With the add view as the only child the count is 1, so index 0 places the picture first;
        // with two pictures plus the add view, index 2 puts the new one just before the add view.
        if (getChildCount() != 0) {
            index = getChildCount() - 1;
        }
        mImgList.add(imgFile);
        addView(parent, index, getSquareParams());
        mPicCountTv.setText(mImgList.size() + "/" + ROW_IMAGE_COUNT);
    }

    @Nullable
    public File getPicture(int index) {
        if (index < 0 || index >= mImgList.size()) {
            return null;
        }
        return mImgList.get(index);
    }

    @NonNull
    public List<File> getPictureList() {
        // Returns a copy, so callers cannot change the layout's own list.
        return new ArrayList<>(mImgList);
    }

    public int getPictureSize() {
        return mImgList.size();
    }

    public boolean hasPicture() {
        return mImgList.size() > 0;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

         mSelectView = mInflater.inflate(R.layout.layout_picture_add, this, false);
         mPicCountTv = (TextView) mSelectView.findViewById(R.id.textView_Opinion_picture_count);

        // The add view is attached later on the message queue rather than during inflation, with
        // square params sized by whatever measure has run by then; mPicCountTv is already assigned
        // above, so addPicture can update it in the meantime.
        post(new Runnable() {
            @Override
            public void run() {
                mPicCountTv.setText(mImgList.size() + "/" + ROW_IMAGE_COUNT);
                addView(mSelectView, getSquareParams());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width =
                MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // For example, a 1080 px width with 40 px padding on each side gives (1080 - 80) / 4 = 250
        // px squares.
        mPerViewWidth = width / ROW_IMAGE_COUNT;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Four pictures plus the add view make five children, which hides the add view so no fifth
        // picture can be picked from it.
        if (getChildCount() >= ROW_IMAGE_COUNT + 1 && mSelectView.getVisibility() == VISIBLE) {
            mSelectView.setVisibility(GONE);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (getChildCount() <= ROW_IMAGE_COUNT + 1 && mSelectView.getVisibility() == GONE) {
            mSelectView.setVisibility(VISIBLE);
        }
    }

    public void setImageLoader(ParamsCallback<ImageView, File> imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setSelectPictureListener(View.OnClickListener listener) {
        mSelectView.setOnClickListener(listener);
    }
}
