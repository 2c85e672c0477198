/*
 * Shows a full-screen form that collects a winner's first and last name, email, PayPal account,
 * gender and a photo, validates them, and hands a RedeemParams bundle to the callback set through
 * onRedeemCallBack. Photos come from the system picker: selectImage launches it through the host
 * activity, the host must pass the result on to onActivityResult, and then saveImg compresses the
 * image into this dialog's cache folder and addPicture shows a thumbnail. mFileList is shared
 * state: addPicture appends to it, each thumbnail's delete button removes from it, and
 * handleRedeem passes it on. The cache folder is wiped and recreated every time a dialog is
 * constructed.
 */
package com.cs.bd.luckydog.core.activity.slot.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.Utils;
import com.cs.bd.luckydog.core.util.task.CompressUriImgTask;
import com.cs.bd.luckydog.core.util.task.DecodeImgTask;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;
import flow.frame.async.TaskListenerImpl;
import flow.frame.util.FileUtil;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The dialog is its own click listener, so onClick tells the close, submit, photo and example
 * views apart by comparing references.
 */
public class RedeemDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "RedeemDialog";
    /**
     * Host proxy used for resources, the statistics context, starting activities, and as the owner
     * handed to the async tasks' auto call.
     */
    private ActivityProxy mHost;

    private EditText mFirstName;
    private EditText mLastName;
    private EditText mEmail;
    private EditText mPayPal;

    private ImageView mClose;
    private ImageView mEmailOk;
    private ImageView mPayPalOk;
    private RadioButton mBtnMan;
    private RadioButton mBtnWoman;
    private Button mBtnSubmit;

    private static final String PICTURE_CACHE = "redeem_img";
    /**
     * onActivityResult ignores any other request code, so this value must match the one
     * selectImage passes to startActivityForResult.
     */
    private static final int CODE_SELECT_IMAGE = 101010;
    /**
     * 1024 * 1024 = 1,048,576 bytes, the size limit given to the compression task.
     */
    private static final long MAX_PICTURE_SIZE = 1024 * 1024;
    public static final String PRIVACY_URL = "http://privacy.example/app/privacy.html";

    /**
     * Compressed photo files in the order they were added; handleRedeem passes this list object to
     * setFileList.
     */
    List<File> mFileList = new ArrayList<>();

    FrameLayout mContainerWinnerPhoto;
    ImageView mWinnerPhoto;
    private ImageView mWinnerPhotoExample;

    /**
     * Stays null until onRedeemCallBack is called, and handleRedeem calls it without a check, so
     * it must be set before a valid submit.
     */
    private Callback<RedeemParams> onCallBack;
    private File mImgCacheDir;
    private LayoutInflater mInflater;

    /**
     * Source tag sent with the show and submit statistics.
     */
    private String mRedeemFrom;

    public RedeemDialog(@NonNull ActivityProxy activityProxy, String from) {
        super(activityProxy, R.style.FullScreenDialog);
        setCanceledOnTouchOutside(false);
        // Inflated without a parent, so the root's size comes from the layout params given to
        // setContentView below.
        View root = getLayoutInflater().inflate(R.layout.layout_gift_card_redeem, null);
        this.mHost = activityProxy;
        this.mRedeemFrom = from;
        mClose = root.findViewById(R.id.iv_close);
        mClose.setOnClickListener(this);

        mFirstName = root.findViewById(R.id.et_first_name);
        mLastName = root.findViewById(R.id.et_last_name);
        mEmail = root.findViewById(R.id.et_email);
        mEmailOk = root.findViewById(R.id.iv_email_ok);
        mPayPal = root.findViewById(R.id.et_paypal);
        mPayPalOk = root.findViewById(R.id.iv_paypal_ok);
        mBtnMan = root.findViewById(R.id.btnMan);
        mBtnWoman = root.findViewById(R.id.btnWoman);

        mContainerWinnerPhoto = root.findViewById(R.id.container_winner_photo);
        mWinnerPhoto = root.findViewById(R.id.iv_winner_photo);
        mWinnerPhoto.setOnClickListener(this);
        mWinnerPhotoExample = root.findViewById(R.id.iv_winner_photo_example);
        mWinnerPhotoExample.setOnClickListener(this);

        mBtnSubmit = root.findViewById(R.id.tv_btn);
        mBtnSubmit.setOnClickListener(this);

        DisplayMetrics dm = mHost.getResources().getDisplayMetrics();
        setContentView(root, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));

        Statistics.uploadRedeemShow(mHost.getResContext(), mRedeemFrom);

        // 准备图片路径
        mImgCacheDir = new File(getContext().getCacheDir(), PICTURE_CACHE);
        // 先清除， 在创建
        FileUtil.delete(mImgCacheDir);
        // If the directory cannot be created, the error is only printed and construction
        // continues.
        try {
            FileUtil.confirmDir(mImgCacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    public void onClick(View v) {
        if (v == mClose) {
            dismiss();
        } else if (v == mBtnSubmit) {
            checkInformation();
            // Recorded on every submit tap, whether or not validation passes, because
            // checkInformation returns nothing.
            Statistics.uploadRedeemSubmitClick(mHost.getResContext(), mRedeemFrom);
        } else if (v == mWinnerPhoto) {
            selectImage();
        } else if (v == mWinnerPhotoExample) {
            showExampleDialog();
        }
    }

    /**
     * 校验信息
     */
    private void checkInformation() {
        // A null Editable becomes "", so the emptiness checks below see an empty string.
        String firstName = mFirstName.getText() == null ? "" : mFirstName.getText().toString();
        String lastName = mLastName.getText() == null ? "" : mLastName.getText().toString();
        String email = mEmail.getText() == null ? "" : mEmail.getText().toString();
        String payPal = mPayPal.getText() == null ? "" : mPayPal.getText().toString();

        // firstName、lastName、email、payPal不能为空
        if (isEmpty(firstName) || isEmpty(lastName) || isEmpty(email)) {
            ToastUtil.show(mHost.getResContext(), R.string.luckydog_information_empty);
            return;
        }

        if (isEmpty(payPal)) {
            // A missing PayPal gives no toast; only the hint changes, and the hint shows only
            // while the field is empty.
            mPayPal.setHint(R.string.luckydog_redeem_paypal_missing_tips);
            return;
        } else {
            // The PayPal tick is shown as soon as the field is non-empty, even if a later check
            // fails; nothing here hides it again.
            mPayPalOk.setVisibility(View.VISIBLE);
        }

        // 图片不能为空
        if (mFileList.isEmpty()) {
            ToastUtil.show(mHost.getResContext(), R.string.luckydog_redeem_photo_missing_tips);
            return;
        }

        // 校验email格式
        if (Utils.checkValidEmail(email)) {
            mEmailOk.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(mHost.getResContext(), R.string.luckydog_invalid_email);
            mEmailOk.setVisibility(View.GONE);
            return;
        }
        handleRedeem();
    }

    /**
     * Each thumbnail cell is 68dp square, a little larger than the 64dp bitmap that loadBitmap
     * decodes into it.
     */
    private ViewGroup.LayoutParams getParams() {
        return new ViewGroup.LayoutParams(DrawUtils.dip2px(68), DrawUtils.dip2px(68));
    }

    public boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Opens PRIVACY_URL with a VIEW intent through the host; the clickable span built in
     * setHyperlink calls it.
     */
    final void gotoPrivacy() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(PRIVACY_URL);
        intent.setData(content_url);
        mHost.startActivity(intent);
    }

    private void handleRedeem() {
        // First and last name are joined with no separator, e.g. "Ann" and "Lee" give "AnnLee".
        String nickName = new StringBuffer().append(mFirstName.getText().toString()).append(mLastName.getText().toString()).toString();
        String email = mEmail.getText().toString();
        String payPal = mPayPal.getText().toString();
        // Gender is 2 only when the woman button is checked; in every other case, including when
        // neither button is checked, it is 1.
        int gender = mBtnWoman.isChecked() ? 2 : 1;
        // Country code of the default locale in upper case; Locale.getCountry gives "" when the
        // locale has no country.
        String country = Locale.getDefault().getCountry().toUpperCase();

        RedeemParams param = new RedeemParams()
                .setNickName(nickName)
                .setEmail(email)
                .setGender(gender)
                .setCountry(country)
                .setPayAccount(payPal)
                .setPayAccountType(0)
                .setFileList(mFileList);
        onCallBack.onCall(param);
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public RedeemDialog onRedeemCallBack(Callback<RedeemParams> callback) {
        this.onCallBack = callback;
        return this;
    }

    /**
     * 根据路径设置到界面上
     *
     * @param view         xml布局的view
     * @param imageLocalPath 压缩后的图片路径
     */
    private void loadDataToView(View view, File imageLocalPath) {
        ImageView imageView = view.findViewById(R.id.iv_picture);
        // Decoding runs asynchronously; the thumbnail stays empty until onSuccess sets the bitmap.
        loadBitmap(imageLocalPath, new TaskListenerImpl<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                imageView.setImageBitmap(bitmap);
            }
        });
        View delete = view.findViewById(R.id.iv_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the file from the submit list and its thumbnail from the container; the
                // compressed file stays in the cache folder until the next dialog clears it.
                mFileList.remove(imageLocalPath);
                mContainerWinnerPhoto.removeView(view);
                // The picker view is shown again no matter how many thumbnails remain.
                mWinnerPhoto.setVisibility(View.VISIBLE);
            }
        });
    }

    public void selectImage() {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        innerIntent.addCategory(Intent.CATEGORY_OPENABLE); // 一个具备可打开性的类别
        innerIntent.setType("image/*");
        // The result goes to the host activity, not to this dialog, so the activity has to call
        // onActivityResult here.
        mHost.getActivity().startActivityForResult(innerIntent, CODE_SELECT_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_SELECT_IMAGE) {
            // data is null when the picker is cancelled; a null Uri or a result other than
            // RESULT_OK is only logged.
            Uri contentUri = data != null ? data.getData() : null;
            if (resultCode != Activity.RESULT_OK || contentUri == null) {
                LogUtils.d(TAG, "onActivityResult: 获取图片失败");
                return;
            }
            saveImg(contentUri);
        }
    }

    /**
     * The target file is named after the current time in milliseconds plus ".jpg", inside
     * mImgCacheDir.
     */
    private void saveImg(@NonNull Uri contentUri) {
        LogUtils.d(TAG, "获取到图片Uri: " + contentUri);
        // 执行压缩
        CompressUriImgTask.Params params = new CompressUriImgTask.Params(contentUri,
                new File(mImgCacheDir, String.format("%s.jpg",
                        String.valueOf(System.currentTimeMillis())))).setMaxFileSize(MAX_PICTURE_SIZE);
        TaskListenerImpl<File> callback = new TaskListenerImpl<File>() {
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                LogUtils.d(TAG, "saveImg() -> failure");
                // A failed compression goes to onSelectImage(null), which shows the image-error
                // toast.
                onSelectImage(null);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                LogUtils.d(TAG, "saveImg() -> success");
                onSelectImage(file);
            }
        };
        new CompressUriImgTask().async()
                .auto(mHost, true)
                .indicator(null)
                .add(callback)
                .exec(params);
    }

    public void onSelectImage(@Nullable File localImage) {
        // Only an existing regular file is added; null or a missing file shows the error toast.
        if (localImage != null && localImage.isFile()) {
            addPicture(localImage);
        } else {
            CustomToast.getInstance().showToast(R.string.luckydog_opinion_image_error);
        }
    }

    public void addPicture(File file) {
        if (file != null) {
            // Inflated against the container for its layout params but not attached; addView below
            // attaches it with the 68dp params.
            View root = mInflater.inflate(R.layout.layout_redeem_picture, mContainerWinnerPhoto, false);
            loadDataToView(root, file);
            mFileList.add(file);
            mContainerWinnerPhoto.addView(root, getParams());
            // INVISIBLE keeps the picker's space in the layout but stops it taking taps, so
            // another photo can only be picked after this one is deleted.
            mWinnerPhoto.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 生成指定大小的img
     */
    public void loadBitmap(File imgLocalPath, TaskListenerImpl<Bitmap> imageSender) {
        // The decode target is 64dp square in pixels; the same size is used for width and height.
        int w = DrawUtils.dip2px(64);
        int h = DrawUtils.dip2px(64);
        final DecodeImgTask.Params params = new DecodeImgTask.Params(imgLocalPath, w, h);
        new DecodeImgTask().async()
                .auto(mHost, true)
                .add(imageSender)
                .exec(params);
    }

    /**
     * Colours the first occurrence of hyperlink in the view's text and makes it open the privacy
     * page; e.g. in "Read Privacy Policy" with "Privacy Policy" the span covers indices 5 to 19.
     */
    public void setHyperlink(TextView textView, String hyperlink) {
        StringBuffer sb = new StringBuffer(textView.getText().toString());
        SpannableString mySpannableString = new SpannableString(sb);
        int start;
        int end;

        start = sb.indexOf(hyperlink);
        end = start + hyperlink.length();
        // When the link text is not found, indexOf gives -1, and the span then covers the whole
        // text, from 0 to its length.
        if (start == -1) {
            start = 0;
            end = sb.length();
        }

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF54B9FF"));
        mySpannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mySpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoPrivacy();
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(mySpannableString);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showExampleDialog() {
        // The example dialog opens over the same host while this dialog stays open.
        new PhotoExampleDialog(mHost).show();
    }
}
