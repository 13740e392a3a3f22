/*
 * Holds one persisted input or output value as a typed value and its string form (whole number,
 * decimal or flag), a free string, or a file reference made of a content key and file name. The
 * static factories build instances for one kind of value each. crossFillValueAndStringForms
 * completes an instance from whichever half of each typed/string pair was set. All fields are
 * public and mutable, so callers fill or read them directly.
 */
package de.cynolin.api.http.contexts.impl;

/**
 * POJO to persist inputs and outputs for reuse.
 */
@SuppressWarnings({ "PMD.AvoidFieldNameMatchingMethodName", "PMD.AvoidPrintStackTrace", "PMD.DoNotCallSystemExit" })
public class PersistentInputOutputDatum {

    public String stringVal;

    public Boolean boolVal;

    public String boolStr;

    public Long intVal;

    public String intStr;

    public Double floatVal;

    public String floatStr;

    public String contentKey;

    public String filename;

    /**
     * For this instance, copies attributes from e.g. {@link #intVal} to the corresponding string form {@link #intStr} and vice versa.
     * 
     * If both the value and string form are provided, this will raise {@link IllegalStateException}.
     */
    public void crossFillValueAndStringForms() {
        // Each pair is handled on its own: if the typed value is set it must be the only half, and
        // the string is derived from it; if only the string is set it is parsed. Example: intStr
        // "42" with intVal null gives intVal 42L. Instances from fromIntVal, fromFloatVal or
        // fromBoolVal already carry both halves, so calling this on them throws
        // IllegalStateException.
        if (intVal != null) {
            if (intStr != null) {
                throw new IllegalStateException();
            }
            intStr = Long.toString(intVal);
        } else {
            if (intStr != null) {
                // Long.parseLong throws NumberFormatException for text such as "4.2" or "", and
                // the remaining pairs are then left unfilled.
                intVal = Long.parseLong(intStr);
            }
        }

        if (floatVal != null) {
            if (floatStr != null) {
                throw new IllegalStateException();
            }
            floatStr = Double.toString(floatVal);
        } else {
            if (floatStr != null) {
                // Double.parseDouble also accepts forms like "1e3" (giving 1000.0); unparsable
                // text throws NumberFormatException after the whole-number pair has already been
                // filled.
                floatVal = Double.parseDouble(floatStr);
            }
        }

        if (boolVal != null) {
            if (boolStr != null) {
                throw new IllegalStateException();
            }
            boolStr = Boolean.toString(boolVal);
        } else {
            if (boolStr != null) {
                // Boolean.parseBoolean never throws: only "true" in any letter case yields true,
                // so "yes" or "1" become false.
                boolVal = Boolean.parseBoolean(boolStr);
            }
        }

        // A file name without a content key is left as it is.
        if (contentKey != null && filename == null) {
            filename = "unnamed_file";
        }
    }

    /**
     * Convenience helper.
     */
    public static PersistentInputOutputDatum fromStringVal(String input) {
        // stringVal has no typed counterpart, so cross-filling leaves it unchanged.
        PersistentInputOutputDatum result = new PersistentInputOutputDatum();
        result.stringVal = input;
        return result;
    }

    /**
     * Convenience helper.
     */
    public static PersistentInputOutputDatum fromIntVal(long input) {
        PersistentInputOutputDatum result = new PersistentInputOutputDatum();
        result.intVal = input;
        result.intStr = Long.toString(input);
        return result;
    }

    /**
     * Convenience helper.
     */
    public static PersistentInputOutputDatum fromFloatVal(double input) {
        PersistentInputOutputDatum result = new PersistentInputOutputDatum();
        result.floatVal = input;
        result.floatStr = Double.toString(input);
        return result;
    }

    /**
     * Convenience helper.
     */
    public static PersistentInputOutputDatum fromBoolVal(boolean input) {
        PersistentInputOutputDatum result = new PersistentInputOutputDatum();
        result.boolVal = input;
        result.boolStr = Boolean.toString(input);
        return result;
    }

    /**
     * Convenience helper.
     */
    public static PersistentInputOutputDatum fromFileData(String contentKey, String filename) {
        // No default file name is applied here; a null filename stays null until
        // crossFillValueAndStringForms runs.
        PersistentInputOutputDatum result = new PersistentInputOutputDatum();
        result.contentKey = contentKey;
        result.filename = filename;
        return result;
    }

}
