/*
 * Serves as the request's IHttpOperator. The network layer hands it the raw response, and the text
 * it returns is what the handlers' onFinish parse. The key comes through the chainable decrypt
 * call, which the handlers use right after construction.
 */
package com.cs.bd.ad.http;

import com.cs.bd.ad.http.decrypt.Decrypt;
import com.cs.utils.net.operator.IHttpOperator;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.BasicResponse;
import com.cs.utils.net.response.IResponse;

import flow.frame.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;

/**
 * Turns an ad server's answer into its JSON text: gunzips it when the server zips, then decrypts
 * it with the request's key.
 */
public class AdvertJsonOperator implements IHttpOperator {
    private final boolean mIsZip;
    private Decrypt mDecrypt;

    public AdvertJsonOperator(boolean isZip) {
        mIsZip = isZip;
    }

    /**
     * This returns this so it can be chained. A null key leaves the text undecrypted.
     */
    public AdvertJsonOperator decrypt(Decrypt decrypt) {
        mDecrypt = decrypt;
        return this;
    }

    @Override
    public IResponse operateHttpResponse(THttpRequest request, HttpResponse response) throws IOException {
        InputStream in = response.getEntity().getContent();
        // The GZIP stream has to wrap the raw stream before anything is read, because the text is
        // decoded from the unzipped bytes.
        if (mIsZip) {
            in = new GZIPInputStream(in);
        }
        String content = IOUtil.read(in, StandardCharsets.UTF_8);
        // With no decrypt set, the UTF-8 text passes through unchanged.
        if (mDecrypt != null) {
            content = mDecrypt.decrypt(content);
        }
        return new BasicResponse(3, content);
    }
}
