package de.cynolin.toolkit.utils.common;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * Stand-in for the platform's id generator: creates random identifier strings.
 */
public final class IdGenerator {

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    private IdGenerator() {
    }

    /**
     * Returns the given number of random bytes, encoded as base64url without padding.
     */
    public static String createRandomBase64UrlString(int numRandomBytes, IdGeneratorType type) {
        final byte[] bytes = new byte[numRandomBytes];
        SECURE_RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
