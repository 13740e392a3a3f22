package de.cynolin.core.configuration;

import de.cynolin.core.utils.common.exception.OperationFailureException;
import java.io.IOException;

/**
 * Stand-in for the platform's secure storage section: a named group of stored entries.
 */
public class SecureStorageSection {

    private final SecureStorageService service;

    private final String sectionId;

    SecureStorageSection(SecureStorageService service, String sectionId) {
        this.service = service;
        this.sectionId = sectionId;
    }

    /**
     * Returns the value stored for the key, or the default value if there is none.
     */
    public String read(String key, String defaultValue) throws OperationFailureException {
        try {
            return service.read(sectionId + "/" + key, defaultValue);
        } catch (IOException e) {
            throw new OperationFailureException("Failed to read secure storage entry " + key, e);
        }
    }

    /**
     * Stores the value for the key, persisting it.
     */
    public void store(String key, String value) throws OperationFailureException {
        try {
            service.store(sectionId + "/" + key, value);
        } catch (IOException e) {
            throw new OperationFailureException("Failed to store secure storage entry " + key, e);
        }
    }
}
