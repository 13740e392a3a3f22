package de.cynolin.core.utils.common;

/**
 * Stand-in for the platform's string utilities: formatting and emptiness checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Formats the given pattern with the arguments, as {@link String#format(String, Object...)} does.
     */
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * Returns true if the string is null or empty.
     */
    public static boolean isNullorEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
