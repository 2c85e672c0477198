package com.cs.bd.luckydog.core.http;

import okhttp3.MediaType;

/**
 * Content types of the luckydog requests: JSON bodies of the API, multipart forms of the uploads.
 */
public class MediaTypes {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FROM = MediaType.parse("multipart/form-data");
}
