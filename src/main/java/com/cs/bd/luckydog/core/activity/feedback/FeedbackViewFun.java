/*
 * Builds the feedback screen: it inflates the layout, wires the back and submit buttons and keeps
 * a live character counter for the content box. On submit it checks the input and reads the chosen
 * pictures from the image part through getEvent(IFeedbackImgFun.class). It then passes text,
 * pictures and email to getEvent(IFeedbackDataFun.class).submitFeedback.
 */
package com.cs.bd.luckydog.core.activity.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.slot.toast.CustomToast;
import com.cs.bd.luckydog.core.util.TextWatcherImpl;
import com.cs.bd.luckydog.core.util.Utils;

public class FeedbackViewFun extends SimpleView implements View.OnClickListener {

    public static final String TAG = "FeedbackViewFun";
    private static final int MAX_CONTENT_LEN = 200;
    private EditText mContentEt;
    private EditText mEmailEt;
    TextView mContentLenTv;

    /**
     * Returns true only for a non-empty address that Utils.isValidEmail accepts; each rejection
     * also shows its own toast, one for a missing address and one for a malformed one.
     */
    private boolean isEmailCorrect(String tmpEmail) {

        boolean result = false;
        if (TextUtils.isEmpty(tmpEmail)) {
            CustomToast.getInstance().showToast(R.string.luckydog_opinion_email_tip);
        } else if (!Utils.isValidEmail(tmpEmail)) {
            CustomToast.getInstance().showToast(R.string.luckydog_opinion_email_error);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageView_Opinion_back) {
            getHost().finish();
        } else if (id == R.id.textView_Opinion_submit) {
            String contentStr = mContentEt.getText().toString().trim();

            ImgFlowLayout imgFlowLayout = getEvent(IFeedbackImgFun.class).getImgFlowLayout();
            boolean emptyContent = TextUtils.isEmpty(contentStr);
            boolean emptyImgList = !imgFlowLayout.hasPicture();

            // Feedback needs text or at least one picture; whitespace-only text counts as empty
            // because of the trim above.
            if (emptyContent && emptyImgList) {
                CustomToast.getInstance().showToast(R.string.luckydog_opinion_feedback_tip);
                return;
            }

            String tempEmail = mEmailEt.getText().toString().trim();
            // The email is mandatory, so valid content with a bad or missing address sends
            // nothing.
            if (isEmailCorrect(tempEmail)) {
                getEvent(IFeedbackDataFun.class).submitFeedback(contentStr,
                        imgFlowLayout.getPictureList(), tempEmail);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first because every findViewById below looks up views in
        // this layout.
        setContentView(R.layout.activity_feedback);
        mContentEt = (EditText) findViewById(R.id.ld_editText_opinion_content);
        mContentLenTv = (TextView) findViewById(R.id.ld_textView_opinion_content_len);
        mEmailEt = (EditText) findViewById(R.id.editText_Opinion_email);
        findViewById(R.id.imageView_Opinion_back).setOnClickListener(this);
        findViewById(R.id.textView_Opinion_submit).setOnClickListener(this);

        mContentEt.addTextChangedListener(
                new TextWatcherImpl() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Counts the raw, untrimmed length, so 37 characters show "37/200";
                        // MAX_CONTENT_LEN is only the displayed denominator here.
                        mContentLenTv.setText(s.length() + "/" + MAX_CONTENT_LEN);
                    }
                });

        mContentLenTv.setText("0" + "/" + MAX_CONTENT_LEN);
    }
}
