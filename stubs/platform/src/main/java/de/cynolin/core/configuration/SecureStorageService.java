package de.cynolin.core.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Properties;

/**
 * Stand-in for the platform's secure storage service: a properties file in the profile directory.
 */
public class SecureStorageService {

    private static final String FILE_NAME = "secure_storage.properties";

    private final File storageFile;

    private Properties properties;

    /**
     * Creates the service storing its entries in the given profile directory.
     */
    public SecureStorageService(File profileDirectory) {
        this.storageFile = new File(profileDirectory, FILE_NAME);
    }

    /**
     * Returns the section with the given id.
     */
    public SecureStorageSection getSecureStorageSection(String sectionId) {
        return new SecureStorageSection(this, sectionId);
    }

    synchronized String read(String fullKey, String defaultValue) throws IOException {
        return load().getProperty(fullKey, defaultValue);
    }

    synchronized void store(String fullKey, String value) throws IOException {
        final Properties props = load();
        props.setProperty(fullKey, value);
        final Path path = storageFile.toPath();
        final Path parent = path.toAbsolutePath().getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        if (!Files.exists(path)) {
            Files.createFile(path);
        }
        restrictToOwner(path);
        try (OutputStream out = Files.newOutputStream(path)) {
            props.store(out, null);
        }
    }

    private Properties load() throws IOException {
        if (properties == null) {
            final Properties loaded = new Properties();
            final Path path = storageFile.toPath();
            if (Files.exists(path)) {
                try (InputStream in = Files.newInputStream(path)) {
                    loaded.load(in);
                }
            }
            properties = loaded;
        }
        return properties;
    }

    private static void restrictToOwner(Path path) {
        try {
            Files.setPosixFilePermissions(path, PosixFilePermissions.fromString("rw-------"));
        } catch (UnsupportedOperationException | IOException e) {
            // not supported on this file system; keep the default permissions
        }
    }
}
