package de.cynolin.core.configuration;

import java.io.File;

/**
 * Stand-in for the platform's configuration service: resolves configurable paths of the profile.
 */
public class ConfigurationService {

    /**
     * Identifiers of configurable paths.
     */
    public enum ConfigurablePathId {
        /** The directory for data management files. */
        PROFILE_DATA_MANAGEMENT
    }

    private final File profileDirectory;

    /**
     * Creates the service for the given profile directory.
     */
    public ConfigurationService(File profileDirectory) {
        this.profileDirectory = profileDirectory;
    }

    /**
     * Returns the directory for the given path id (the profile directory), creating it if missing.
     */
    public File getConfigurablePath(ConfigurablePathId id) {
        if (!profileDirectory.isDirectory()) {
            profileDirectory.mkdirs();
        }
        return profileDirectory;
    }
}
