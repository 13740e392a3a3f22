package de.cynolin.api.http.common;

import de.cynolin.api.http.contexts.ParsedContentKey;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Service handling the import, duplication and storage of API content entries.
 * <p>
 * Methods are thread-safe.
 * 
 *
 */
public interface ApiContentStorageService {

    /**
     * Global lock object. The API/Contents context may synchronize on this object for the complete duration of operations to ensure
     * atomicity.
     */
    public static final Object GLOBAL_LOCK_OBJECT = new Object();

    /**
     * Digests the given input stream and stores the represented file. Checks for content already present before copying, based on the
     * content key.
     * 
     * @param in the raw content to upload
     * @return the new content key to identify this content
     * @throws IOException on error importing content
     */
    ParsedContentKey ingest(InputStream in) throws IOException;

    /**
     * Checks existence of a given content key.
     * 
     * @param contentKey the API key of the content to be checked
     * @return returns true if the content specified by the key exists
     */
    boolean hasContentKey(ParsedContentKey contentKey);

    /**
     * @return the File at the location of the given content key
     */
    File getFileForContentKey(ParsedContentKey contentKey);

    /**
     * Verifies the given file against the given content key and imports it into the storage location for that content key.
     * 
     * @param contentKey the content key of the given file; must not be null
     * @param contentFile a file created by the API from some data or source, or an already provided content file
     * @throws IOException on error verifying or importing the file
     */
    void verifyAndImportFileForContentKey(ParsedContentKey contentKey, File contentFile) throws IOException;

    /**
     * Increases the usage count (by 1) for the given content key.
     * 
     * @param contentKey the content key to register a usage for
     */
    void registerUsage(ParsedContentKey contentKey);

}
