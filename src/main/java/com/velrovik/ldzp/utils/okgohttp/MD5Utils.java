/*
 * Computes MD5 digests as hex, either of a byte array in one call or of a file read in chunks.
 * Both paths end in toHex. A fresh MessageDigest is made per call, so calls share no state.
 */
package com.velrovik.ldzp.utils.okgohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits, used to identify upload chunks and whole files.
 */
public class MD5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** MD5 of the bytes. */
    public static String encode(byte[] bytes) {
        MessageDigest md5 = newDigest();
        // digest(bytes) hashes the whole array and resets the digest.
        return toHex(md5.digest(bytes));
    }

    /** MD5 of the file's whole content, or null if the file cannot be read. */
    public static String encode(File file) {
        MessageDigest md5 = newDigest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Reading in 64 KiB chunks keeps memory flat however large the file is.
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            return toHex(md5.digest());
        } catch (IOException e) {
            // Any read failure, including a missing file, is returned as null rather than thrown.
            return null;
        } finally {
            // in stays null when opening failed, and then there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this is turned into an unchecked
            // exception rather than declared.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] digest) {
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The mask drops the sign extension of negative bytes, so each byte gives exactly two
            // hex digits.
            out[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[digest[i] & 0x0F];
        }
        return new String(out);
    }
}
