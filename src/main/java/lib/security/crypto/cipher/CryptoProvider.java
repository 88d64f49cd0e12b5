/*
 * One shared instance encrypts text with a key derived again on every call from the seed. Because
 * each call draws a fresh random IV, the same text and seed give different output every time.
 * encrypt hex-encodes the result of encryptToBytes. Any exception in the key, cipher or encoding
 * steps is logged and becomes null.
 */
package lib.security.crypto.cipher;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import base.util.log.Logger;

/**
 * Encrypts a caller's text with a key made from the caller's seed: AES-128 (CBC, PKCS5) with the
 * first 16 bytes of SHA-256(seed) as key and a random IV put before the ciphertext.
 */
public class CryptoProvider {
    private static CryptoProvider instance;

    /**
     * One generator serves all calls; it only supplies the IVs.
     */
    private final SecureRandom random = new SecureRandom();

    private CryptoProvider() {
    }

    /**
     * The context is not used. The single instance is created lazily under the class lock.
     */
    public static synchronized CryptoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new CryptoProvider();
        }
        return instance;
    }

    /** IV followed by the ciphertext, or null when encryption fails. */
    public byte[] encryptToBytes(String text, String seed) {
        try {
            // Each seed hashes to 32 bytes, and bytes 0 to 15 of that hash become the 128-bit key.
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
            // 16 bytes, the AES block size that CBC needs for its IV.
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Output length is 16 plus the padded ciphertext: a 5-byte text pads to 16, giving 32
            // bytes, which is 64 hex characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return out;
        } catch (Exception e) {
            Logger.error("encrypt", e);
            return null;
        }
    }

    /** encryptToBytes as lower-case hex, or null when encryption fails. */
    public String encrypt(String text, String seed) {
        byte[] bytes = encryptToBytes(text, seed);
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff keeps each byte within 0 to 255, so byte -1 prints as ff in two
            // digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
