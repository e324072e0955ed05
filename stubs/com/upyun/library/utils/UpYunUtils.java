// Stands in for com.upyun.library.utils.UpYunUtils (UPYUN Android SDK 2.x, not served): MD5 hex digests.
package com.upyun.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Gives the lowercase hex MD5 of a string's UTF-8 bytes or of a file read in 8 KB chunks.
 */
public class UpYunUtils {

    public static String md5(String string) {
        MessageDigest digest = md5();
        return hex(digest.digest(string.getBytes(StandardCharsets.UTF_8)));
    }

    /** The MD5 of the file's content; null if it cannot be read. */
    public static String md5Hex(File file) {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
        } catch (IOException e) {
            return null;
        }
        return hex(digest.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }
}
