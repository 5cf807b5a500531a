package com.daldetec.maf.utils;

import android.util.Base64;

/**
 * Text encoding of binary data (Base64, one line).
 */
public class EncodeUtils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
