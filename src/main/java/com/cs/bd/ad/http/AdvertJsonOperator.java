package com.cs.bd.ad.http;

import com.cs.bd.ad.http.decrypt.Decrypt;
import com.cs.utils.net.operator.IHttpOperator;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.BasicResponse;
import com.cs.utils.net.response.IResponse;

import java.io.ByteArrayOutputStream;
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

    public AdvertJsonOperator decrypt(Decrypt decrypt) {
        mDecrypt = decrypt;
        return this;
    }

    @Override
    public IResponse operateHttpResponse(THttpRequest request, HttpResponse response) throws IOException {
        InputStream in = response.getEntity().getContent();
        if (mIsZip) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        String content = new String(out.toByteArray(), StandardCharsets.UTF_8);
        if (mDecrypt != null) {
            content = mDecrypt.decrypt(content);
        }
        return new BasicResponse(3, content);
    }
}
