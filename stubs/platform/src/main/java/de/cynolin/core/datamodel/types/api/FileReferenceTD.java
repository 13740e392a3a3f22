package de.cynolin.core.datamodel.types.api;

import de.cynolin.core.datamodel.api.TypedDatum;

/**
 * Stand-in for the platform's file reference typed datum: a reference to a stored file and its file name.
 */
public final class FileReferenceTD implements TypedDatum {

    private final String fileReference;

    private final String fileName;

    /**
     * Creates the datum with a file reference and a file name.
     */
    public FileReferenceTD(String fileReference, String fileName) {
        this.fileReference = fileReference;
        this.fileName = fileName;
    }

    /**
     * Returns the file reference.
     */
    public String getFileReference() {
        return fileReference;
    }

    /**
     * Returns the file name.
     */
    public String getFileName() {
        return fileName;
    }
}
