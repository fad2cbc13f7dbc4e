/*
 * Turns strings into and out of DES ciphertext under one fixed key, building a fresh Cipher for
 * each call. Text goes through UTF-8 and unwrapped Base64 in both directions.
 */
package com.garlatro.xwt.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES for values kept on the device (SpfUtils); the result is Base64 text.
 */
class DESHelper {
    private static final String KEY = "xwt@load";

    static String encrypt(String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Wraps any failure in an unchecked exception, while decrypt lets its checked
            // exceptions reach the caller.
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String text) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        // DESKeySpec reads the first eight bytes of the key, so the key string must encode to at
        // least eight bytes.
        DESKeySpec spec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }
}
