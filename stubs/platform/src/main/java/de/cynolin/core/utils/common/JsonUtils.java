package de.cynolin.core.utils.common;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for the platform's JSON utilities: provides Jackson object mappers.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Returns a new plain Jackson object mapper.
     */
    public static ObjectMapper getDefaultObjectMapper() {
        return new ObjectMapper();
    }
}
