package de.cynolin.api.http.contexts;

import de.cynolin.api.http.common.ApiErrorResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A content key, identifying a content entry by its SHA-256 hash and its size in bytes. The combined form is
 * {@code <64 lowercase hex digits>-<decimal size>}.
 */
public final class ParsedContentKey {

    private static final Pattern COMBINED_FORM_PATTERN = Pattern.compile("([0-9a-f]{64})-(0|[1-9][0-9]{0,18})");

    public final String sha256HexString;

    public final long fileSize;

    public final String combinedForm;

    /**
     * Creates a key from its parts.
     * 
     * @param sha256HexString the SHA-256 hash of the content as lowercase hex string
     * @param fileSize the size of the content in bytes
     */
    public ParsedContentKey(String sha256HexString, long fileSize) {
        this.sha256HexString = sha256HexString;
        this.fileSize = fileSize;
        this.combinedForm = sha256HexString + "-" + fileSize;
    }

    /**
     * Parses a key from its combined form; a malformed key is the client's mistake and answers 422.
     * 
     * @param combinedForm the key as sent by a client
     */
    public ParsedContentKey(String combinedForm) {
        final Matcher matcher = COMBINED_FORM_PATTERN.matcher(combinedForm == null ? "" : combinedForm);
        if (!matcher.matches()) {
            throw ApiErrorResponse.invalidUserInput("Malformed content key").noLogging();
        }
        this.sha256HexString = matcher.group(1);
        this.fileSize = parseSize(matcher.group(2));
        this.combinedForm = combinedForm;
    }

    private static long parseSize(String decimalSize) {
        try {
            return Long.parseLong(decimalSize);
        } catch (NumberFormatException e) {
            throw ApiErrorResponse.invalidUserInput("Malformed content key").noLogging();
        }
    }

    @Override
    public String toString() {
        return combinedForm;
    }
}
