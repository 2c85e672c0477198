/*
 * Gzips a chain of statistics rows in memory and writes the bytes to the inherited connection.
 * Only the bean passed in gets a state: posted when the status is exactly 200, failed for any
 * other status, even another 2xx.
 */
package com.cs.statistic.connect;

import android.content.Context;

import com.cs.statistic.beans.PostBean;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPOutputStream;

/**
 * 把一条统计数据链压缩（is_zip=1）后发给收集服务器；服务器回 200 即算收下。
 */
public class PostDataConnectHandle extends BaseConnectHandle {

    public PostDataConnectHandle(Context context) {
        super(context);
    }

    @Override
    public void onPost(PostBean postData) throws Throwable {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(bytes);
        zip.write(buildData(postData).toString().getBytes(STATISTICS_DATA_CODE));
        // Closing the gzip stream writes its trailer into the buffer, so the bytes must be read
        // after this line or the archive would be incomplete.
        zip.close();
        try {
            OutputStream out = mUrlConn.getOutputStream();
            out.write(bytes.toByteArray());
            out.close();
            postData.mState = mUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK
                    ? PostBean.STATE_POSTED : PostBean.STATE_FAILED;
        } finally {
            // Runs even when writing or reading the status throws, so the connection is released
            // before the exception reaches the caller.
            mUrlConn.disconnect();
        }
    }
}
