package com.cs.bd.ad.http.signature;

import com.cs.bd.ad.http.AdSdkRequestHeader;
import com.cs.bd.commerce.util.LogUtils;

/**
 * Signature 实现类
 */
public class Signature {

    /**
     * 签名字段的key
     */
    public static final String HEADER_KEY = "X-Signature";

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    private static final char DELIMITER = '\n';

    /**
     * GET请求签名算法
     *
     * @param path      an absolute path, like /xx/yy/zz
     * @param accessKey private key
     * @param queryStr  a series of order query parameters joined by '&'
     * @param payload   post parameters，, when path request ， "" should be used
     * @return a str value after encode
     */
    public static String getSign(String path, String accessKey, String queryStr, String payload) {
        StringBuilder sb = new StringBuilder();
        sb.append(METHOD_GET).append(DELIMITER)
                .append(path).append(DELIMITER)
                .append(queryStr).append(DELIMITER)
                .append(payload);
        return sign(accessKey, sb.toString());
    }

    /**
     * @param uriWithParm 请求带有去参数的Url
     * @param method      0：GET 1:POST
     * @param payload     请求数据，json格式
     */
    public static String getSignature(String uriWithParm, int method, String payload) {
        int index = uriWithParm.indexOf("//");
        int index2 = uriWithParm.indexOf("/", index + 2);
        int op = uriWithParm.indexOf("?");
        if (op < index2) {
            op = uriWithParm.length();
        }
        String path = uriWithParm.substring(index2, op);

        String queryString = "";
        if (op < uriWithParm.length() - 1) {
            queryString = uriWithParm.substring(op + 1);
        }
        if (payload == null) payload = "";
        String accessKey = (String) AdSdkRequestHeader.getOnlineAdRequestParameKey().get("accessKey");
        String signature = "";
        switch (method) {
            case 0:
                signature = Signature.getSign(path, accessKey, queryString, payload);
                break;
            case 1:
                signature = Signature.postSign(path, accessKey, queryString, payload);
                break;
        }
        if (LogUtils.isShowLog()) {
            LogUtils.i("Ad_SDK", String.format("http decode url %s%nqueryString: %s%npayload: %s  %nsignature:%s", uriWithParm, queryString, payload, signature));
        }
        return signature;
    }

    /**
     * POST请求签名算法
     *
     * @param path      an absolute path, like /xx/yy/zz
     * @param accessKey private key
     * @param queryStr  a series of order query parameters joined by '&'
     * @param payload   post parameters，, when path request ， "" should be used
     * @return a str value after encode
     */
    public static String postSign(String path, String accessKey, String queryStr, String payload) {
        StringBuilder sb = new StringBuilder();
        sb.append(METHOD_POST).append(DELIMITER)
                .append(path).append(DELIMITER)
                .append(queryStr).append(DELIMITER)
                .append(payload);
        return sign(accessKey, sb.toString());
    }

    private static String sign(String secret, String toSign) {
        return Base64.encodeBase64URLSafeString(HmacUtil.hmacSha256(secret, toSign));
    }
}
