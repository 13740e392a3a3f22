package de.cynolin.toolkit.utils.common;

/**
 * Stand-in for the platform's id generator type: the random source used for ids.
 */
public enum IdGeneratorType {
    /** Ids drawn from a {@link java.security.SecureRandom} source. */
    SECURE
}
