// Stand-in for the maker's common library digest helper: MD5 hex digests.
package com.hb.common.android.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MDPassword {
    private MDPassword() {
    }

    /** The middle 16 characters (8..24) of the lower-case 32-character MD5 hex digest of the UTF-8 text. */
    public static String getPassword16(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
