/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: RSA
 * encryption with a public key whose private half the stand-in API server (standin.ApiServer)
 * holds in its data file.
 */
package com.ralvadex.commonlib.utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSA {

    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static final String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0CFlbrVvApBc8x14arN99q7tP5Q0qyrQGaZNfj64xdhPCGUpTQJlaqRxQ9XAxxJ2qXe6mRpEJKUvEhtlRBVGKZWEQlZlhsx1LvGBeFT/G7XLFlQy+vtXV+eIsy+k+Iq6Yefzus2F3mh10rEAdvTP32CaYcKjfMZTCN8OKAow1VwIDAQAB";

    private RSA() {
    }

    public static byte[] encrypt(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(android.util.Base64.decode(PUBLIC_KEY, android.util.Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
