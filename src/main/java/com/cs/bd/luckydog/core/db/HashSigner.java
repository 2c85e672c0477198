package com.cs.bd.luckydog.core.db;

import flow.frame.http.signature.HmacUtil;
import flow.frame.util.EncodeUtil;

/**
 * Signs a row with HMAC-SHA256 under this installation's key, in hex, so a row changed outside
 * the SDK no longer verifies.
 */
public class HashSigner implements VerifibleTable.ISigner {

    private final String mKey;

    public HashSigner(String key) {
        mKey = key;
    }

    @Override
    public String sign(String raw) {
        return EncodeUtil.encodeHex(HmacUtil.hmacSha256(mKey, raw));
    }
}
