/*
 * Describes an uploaded file as returned in JSON: its content type, MD5, length, url and bucket.
 * It has no setters, so its fields are filled only by deserialization and stay null or 0 for any
 * key the response lacks.
 */
package com.cs.bd.luckydog.core.http.bean;

import com.google.gson.annotations.SerializedName;

import flow.frame.util.JSONBean;

public class UploadResp extends JSONBean {

    @SerializedName("content_type")
    private String contentType;
    @SerializedName("content_md5")
    private String contentMd5;
    @SerializedName("content_length")
    private long contentLength;
    @SerializedName("url")
    private String url;
    @SerializedName("bucket")
    private String bucket;


    public String getContentType() {
        return contentType;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getUrl() {
        return url;
    }

    public String getBucket() {
        return bucket;
    }
}
