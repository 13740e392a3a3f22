package de.cynolin.core.datamodel.api;

import de.cynolin.core.datamodel.types.api.BooleanTD;
import de.cynolin.core.datamodel.types.api.FileReferenceTD;
import de.cynolin.core.datamodel.types.api.FloatTD;
import de.cynolin.core.datamodel.types.api.IntegerTD;
import de.cynolin.core.datamodel.types.api.ShortTextTD;

/**
 * Stand-in for the platform's typed datum factory: creates typed data.
 */
public class TypedDatumFactory {

    /**
     * Creates a short text datum.
     */
    public ShortTextTD createShortText(String value) {
        return new ShortTextTD(value);
    }

    /**
     * Creates an integer datum.
     */
    public IntegerTD createInteger(long value) {
        return new IntegerTD(value);
    }

    /**
     * Creates a float datum.
     */
    public FloatTD createFloat(double value) {
        return new FloatTD(value);
    }

    /**
     * Creates a boolean datum.
     */
    public BooleanTD createBoolean(boolean value) {
        return new BooleanTD(value);
    }

    /**
     * Creates a file reference datum.
     */
    public FileReferenceTD createFileReference(String fileReference, String fileName) {
        return new FileReferenceTD(fileReference, fileName);
    }
}
