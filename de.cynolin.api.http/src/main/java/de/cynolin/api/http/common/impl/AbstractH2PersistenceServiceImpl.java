package de.cynolin.api.http.common.impl;

import de.cynolin.core.configuration.ConfigurationService;
import de.cynolin.core.configuration.SecureStorageSection;
import de.cynolin.core.configuration.SecureStorageService;
import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.h2.mvstore.MVStore;

/**
 * Common basis for H2-based storage services. Removes the need for other specific services to directly depend on H2 for the database
 * setup/initialization. All inheriting classes must perform their own management of the {@link MVMap}s returned by openMap.
 */
public class AbstractH2PersistenceServiceImpl {

    /**
     * Key length in random bytes. Base64 turns 32 bytes into 44 characters: 11 groups of 4, with
     * one padding character.
     */
    protected static final int DATABASE_ENCRYPTION_KEY_BYTES = 32;

    protected final Log log = LogFactory.getLog(getClass());

    protected ConfigurationService centralConfigurationService;

    protected SecureStorageService centralSecureStorageService;

    protected MVStore rootDB;

    private Path dbFilePath;

    private final String dbFilename;

    private final String secureStorageEntryIdForEncryptionKey;

    public AbstractH2PersistenceServiceImpl(String dbFilename, String secureStorageEntryIdForEncryptionKey) {
        this.dbFilename = dbFilename;
        this.secureStorageEntryIdForEncryptionKey = secureStorageEntryIdForEncryptionKey;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        centralConfigurationService = configurationService;
    }

    public void setSecureStorageService(SecureStorageService secureStorageService) {
        centralSecureStorageService = secureStorageService;
    }

    /**
     * The order matters. The path is resolved first, which also creates the directory. The key is
     * then read or created, and only then is the store opened. The Base64 text itself is used as
     * the encryption key; it is never decoded back to bytes.
     */
    protected void initializeEncryptedDB() throws IOException, OperationFailureException {
        dbFilePath = determineDbPath();
        // Fails before any file is opened if no key is available.
        final String databaseKey = Objects.requireNonNull(initializeDbEncryptionKey());
        rootDB = new MVStore.Builder()
            .fileName(dbFilePath.toString())
            .encryptionKey(databaseKey.toCharArray())
            .open();
    }

    /**
     * Returns the file path of the H2 database. May return {@code null} if called before {@link #initializeEncryptedDB()}.
     */
    public Path getDbFilePath() {
        return dbFilePath;
    }

    private Path determineDbPath() throws IOException {
        final File profileStoragePathAsFile =
            Objects.requireNonNull(
                centralConfigurationService.getConfigurablePath(ConfigurationService.ConfigurablePathId.PROFILE_DATA_MANAGEMENT));
        // TODO review: replace 'api' with a config option?
        final Path apiStoragePath = profileStoragePathAsFile.getCanonicalFile().toPath().resolve("api");
        Files.createDirectories(apiStoragePath);
        return apiStoragePath.resolve(dbFilename);
    }

    /**
     * Generates and stores a new random encryption key unless one is already known. The given ID is used to check for an existing key and,
     * if none is present, to register the new one.
     * 
     * @return the initialized database encryption key as a Base64 string
     * @throws IOException
     * @throws OperationFailureException
     */
    protected String initializeDbEncryptionKey() throws IOException, OperationFailureException {
        final SecureStorageSection secureStorageSection = centralSecureStorageService.getSecureStorageSection("database_keys");
        String apiDatabaseKeyBase64 = secureStorageSection.read(secureStorageEntryIdForEncryptionKey, null);

        if (apiDatabaseKeyBase64 == null) {
            apiDatabaseKeyBase64 = generateNewEncodedDbEncryptionKey();
            secureStorageSection.store(secureStorageEntryIdForEncryptionKey, apiDatabaseKeyBase64);
        }

        return apiDatabaseKeyBase64;
    }

    /**
     * Creates and returns a new random encryption key for the database. Returns a Base64 encoded String.
     */
    public static String generateNewEncodedDbEncryptionKey() {
        final byte[] newKey = new byte[DATABASE_ENCRYPTION_KEY_BYTES];
        final SecureRandom generator = new SecureRandom();
        generator.nextBytes(newKey);
        return Base64.getEncoder().encodeToString(newKey);
    }
}
