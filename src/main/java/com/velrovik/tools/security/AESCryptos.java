package com.velrovik.tools.security;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，登录、注册等接口的参数与返回值使用。
 * Protocol: AES-128 in ECB mode with PKCS5 padding; the key is the UTF-8 bytes of the key text
 * (16 characters); the text is UTF-8; the cipher text is standard Base64 with padding and no line
 * breaks. The same plain text always gives the same cipher text, so stored encrypted values can be
 * compared with a fresh encryption.
 */
public class AESCryptos {

    // 收发数据使用的密钥（16 字节）
    public static final String SEND_KEY = "ldzpSendKey12345";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 加密，返回 Base64 文本。A null text is encrypted as ""; a failure gives "".
     */
    public static String aesEncrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal((content == null ? "" : content).getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解密 Base64 文本。A null or empty text, or one that is not valid cipher text for the key,
     * gives "".
     */
    public static String aesDecrypt(String encrypted, String key) {
        if (encrypted == null || encrypted.trim().length() == 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            byte[] decrypted = cipher.doFinal(Base64.decode(encrypted.trim(), Base64.DEFAULT));
            return new String(decrypted, UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
