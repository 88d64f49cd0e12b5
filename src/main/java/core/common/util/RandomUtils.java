/*
 * Builds strings of letters and digits, each character drawn independently from one shared
 * SecureRandom.
 */
package core.common.util;

import java.security.SecureRandom;

/**
 * Random strings (nonces).
 */
public class RandomUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each pick is uniform over the 62 characters; a length of 0 gives an empty string.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
