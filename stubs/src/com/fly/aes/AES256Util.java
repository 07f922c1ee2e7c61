/*
 * Stand-in for com.fly.aes.AES256Util, which no public repository serves. Own code:
 * AES/ECB/PKCS5Padding, the key is the UTF-8 bytes of the key string (a 32-character MD5 hex
 * string gives AES-256), output standard Base64 without line breaks; the stand-in server
 * decrypts the same way.
 */
package com.fly.aes;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES256Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private AES256Util() {
    }

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            byte[] sealed = cipher.doFinal(plain.getBytes(UTF_8));
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }
}
