package de.cynolin.api.http.contexts.impl;

/**
 * POJO for the persisted metadata of a context. No metadata fields are kept yet; the stored form is an empty JSON object.
 */
public class PersistentContextMetadata {
}
