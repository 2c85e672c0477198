/*
 * Decodes the Base64 key into an RSA PublicKey and feeds the UTF-8 bytes of the signed data to a
 * SHA1withRSA verifier. It then checks the Base64-decoded signature against those bytes. Missing
 * input and decoding or crypto errors return false instead of throwing.
 */
package com.cs.bd.subscribe.billing;

import android.text.TextUtils;
import android.util.Base64;

import com.cs.bd.subscribe.util.Logger;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase was signed by Play: the signature over the purchase's JSON must verify with
 * the app's Base64 X.509 RSA public key (SHA1withRSA).
 */
public class Security {

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // A null or empty argument fails early, before any key parsing.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Logger.w("Purchase verification failed: missing data.");
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // These bytes must match exactly what was signed. Reformatting or re-encoding the JSON
            // makes verify return false.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Logger.w("Purchase verification failed: ", e.toString());
            return false;
        }
    }
}
