/*
 * Builds OkHttp request bodies from a form field map, a JSON object or plain text. Each builder
 * returns null when its input is null, so callers must handle a missing body. Form fields are
 * added either as raw values, which the form builder encodes, or as values that are already
 * encoded.
 */
package com.cs.bd.commerce.util.retrofit;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequestBodyBuilder {
    
    /**
     * Treats the values as not yet encoded, so the form builder percent-encodes keys and values.
     */
    public static RequestBody fromFieldMap(Map<String, String> fieldMap) {
        return RequestBodyBuilder.fromFieldMap(fieldMap, false);
    }
    
    public static RequestBody fromFieldMap(Map<String, String> fieldMap, boolean encoded) {
        RequestBody body = null;
        if (fieldMap != null) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
                if (encoded) {
                    builder.addEncoded(entry.getKey(), entry.getValue());
                } else {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            body = builder.build();
        }
        return body;
    }
    
    public static RequestBody fromJsonObject(JSONObject jsonObj) {
        RequestBody body = null;
        if (jsonObj != null) {
            // Unlike the text body, this media type names UTF-8 explicitly, and the body holds the
            // object's compact string form.
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String json = jsonObj.toString();
            body = RequestBody.create(JSON, json);
        }
        return body;
    }
    
    public static RequestBody fromText(String text) {
        RequestBody body = null;
        if (text != null) {
            final MediaType TEXT = MediaType.parse("text/plain");
            body = RequestBody.create(TEXT, text);
        }
        return body;
    }
}
