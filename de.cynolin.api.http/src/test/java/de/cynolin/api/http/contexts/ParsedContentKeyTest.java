/*
 * Checks that the combined "hash-size" key form is split into hash and size and that malformed
 * input is refused with status 422.
 */
package de.cynolin.api.http.contexts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import javax.ws.rs.WebApplicationException;

import org.junit.jupiter.api.Test;

/** Tests parsing of the combined content key form. */
class ParsedContentKeyTest {

    /**
     * These are 64 lowercase hex characters, the length of a hex SHA-256.
     */
    private static final String HASH = "0123456789abcdef".repeat(4);

    @Test
    void parsesValidCombinedForm() {
        final ParsedContentKey key = new ParsedContentKey(HASH + "-1234");
        assertEquals(HASH, key.sha256HexString);
        assertEquals(1234L, key.fileSize);
        assertEquals(HASH + "-1234", key.toString());
    }

    @Test
    void rejectsMalformedKeysWith422() {
        // The rejected cases are 63 hex characters, uppercase hex, no size, an empty size, a size
        // with a non-digit, a size of nineteen nines (above Long.MAX_VALUE, about 9.22e18) and
        // null.
        for (final String malformed : Arrays.asList(HASH.substring(1) + "-5", HASH.toUpperCase() + "-5", HASH, HASH + "-",
            HASH + "-x5", HASH + "-" + "9".repeat(19), null)) {
            final WebApplicationException e =
                assertThrows(WebApplicationException.class, () -> new ParsedContentKey(malformed), String.valueOf(malformed));
            assertEquals(422, e.getResponse().getStatus());
        }
    }
}
