// The project's stand-in backend (stubs/backend): the AES form of the app's login traffic, the same
// AES/ECB/PKCS5Padding with the UTF-8 bytes of the app's send key and standard Base64 that the app's
// com.velrovik.tools.security.AESCryptos uses, written again with javax.crypto and java.util.Base64.
package stubbackend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class StubAes {

    /** The key the app uses for its login traffic (AESCryptos.SEND_KEY). */
    static final String SEND_KEY = "ldzpSendKey12345";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private StubAes() {
    }

    static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SEND_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or null when the text is not cipher text under the key. */
    static String decrypt(String encrypted) {
        if (encrypted == null || encrypted.trim().isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SEND_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] raw = Base64.getMimeDecoder().decode(encrypted.trim());
            return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A parameter the app may send plain or in the AES form: its plain value. */
    static String plain(String value) {
        if (value == null) {
            return null;
        }
        String d = decrypt(value);
        return d != null ? d : value;
    }
}
