/*
 * Posts one file as a multipart form to /api/v1/upload and parses the answer into an UploadResp,
 * whose URL FeedbackTask keeps.
 */
package com.cs.bd.luckydog.core.http.api;

import com.cs.bd.luckydog.core.http.bean.UploadResp;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads one image file; the answer holds its URL.
 */
public class ImgUploadAction extends FileUploadAction<UploadResp> {

    public static final String TAG = "ImgUploadAction";

    private final File mFile;

    public ImgUploadAction(File file) {
        super(TAG, UploadResp.class, "/api/v1/upload");
        mFile = file;
    }

    @Override
    protected void prepareRequest(Request.Builder builder) throws Exception {
        super.prepareRequest(builder);
        // The part is named "file", carries the file's own name and is always declared as
        // image/jpeg, whatever the file holds. The file is read from disk when the request body is
        // written.
        builder.post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", mFile.getName(), RequestBody.create(MediaType.parse("image/jpeg"), mFile))
                .build());
    }
}
