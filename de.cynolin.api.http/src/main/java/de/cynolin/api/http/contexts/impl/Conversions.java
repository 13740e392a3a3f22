package de.cynolin.api.http.contexts.impl;

import de.cynolin.api.http.common.ApiErrorResponse;
import de.cynolin.api.http.contexts.ParsedContentKey;
import de.cynolin.api.http.spec.model.BlueprintInputOutputType;
import de.cynolin.api.http.spec.model.ExecutionFileInputReference;
import de.cynolin.api.http.spec.model.ExecutionInputOutputDatum;
import de.cynolin.api.http.spec.model.ExecutionInputOutputInformation;
import de.cynolin.api.http.spec.model.ExecutionInputOutputValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Conversions between the API's input/output data and their persistent form.
 */
public final class Conversions {

    private Conversions() {}

    /**
     * Converts a submitted input value; a value given in its string form gets its typed form and vice versa.
     * 
     * @param value the submitted value
     * @return the persistent datum
     */
    public static PersistentInputOutputDatum mapApiInputValueToPersistentDatum(ExecutionInputOutputValue value) {
        final PersistentInputOutputDatum datum = new PersistentInputOutputDatum();
        datum.stringVal = value.getStringVal();
        datum.boolVal = value.getBoolVal();
        datum.boolStr = value.getBoolStr();
        datum.intVal = value.getIntVal();
        datum.intStr = value.getIntStr();
        datum.floatVal = value.getFloatVal();
        datum.floatStr = value.getFloatStr();
        try {
            datum.crossFillValueAndStringForms();
        } catch (IllegalStateException | NumberFormatException e) {
            throw ApiErrorResponse.invalidUserInput("Invalid or conflicting value and string forms in submitted value").noLogging();
        }
        return datum;
    }

    /**
     * Converts a submitted file input reference.
     * 
     * @param reference the submitted reference
     * @return the persistent datum
     */
    public static PersistentInputOutputDatum mapApiInputReferenceToPersistentDatum(ExecutionFileInputReference reference) {
        return PersistentInputOutputDatum.fromFileData(reference.getContentKey(), reference.getFilename());
    }

    /**
     * Converts persistent input or output data to their API form, with the type of each endpoint, a display text and, for files, the
     * file size from the content key.
     * 
     * @param data the persistent data by endpoint id; may be null
     * @param endpoints the blueprint's inputs or outputs
     * @return the API form by endpoint id; empty if data is null
     */
    public static Map<String, ExecutionInputOutputInformation> mapPersistentEndpointDataToApiForm(
        Map<String, List<PersistentInputOutputDatum>> data, List<? extends PersistentBlueprintOutput> endpoints) {
        final Map<String, ExecutionInputOutputInformation> result = new HashMap<>();
        if (data == null) {
            return result;
        }
        for (Entry<String, List<PersistentInputOutputDatum>> entry : data.entrySet()) {
            final BlueprintInputOutputType type = endpoints.stream()
                .filter(_endpoint -> _endpoint.getId().equals(entry.getKey()))
                .map(_endpoint -> BlueprintInputOutputType.fromValue(_endpoint.getType()))
                .findFirst().orElse(BlueprintInputOutputType.INVALID);
            final ExecutionInputOutputInformation information = new ExecutionInputOutputInformation().type(type);
            for (PersistentInputOutputDatum datum : entry.getValue()) {
                information.getData().add(mapPersistentDatumToApiForm(datum));
            }
            result.put(entry.getKey(), information);
        }
        return result;
    }

    private static ExecutionInputOutputDatum mapPersistentDatumToApiForm(PersistentInputOutputDatum datum) {
        final String displayText = Stream.of(datum.stringVal, datum.intStr, datum.floatStr, datum.boolStr, datum.filename)
            .filter(Objects::nonNull).findFirst().orElse(null);
        final ExecutionInputOutputDatum result = new ExecutionInputOutputDatum()
            .displayText(displayText)
            .stringVal(datum.stringVal)
            .boolVal(datum.boolVal)
            .boolStr(datum.boolStr)
            .intVal(datum.intVal)
            .intStr(datum.intStr)
            .floatVal(datum.floatVal)
            .floatStr(datum.floatStr)
            .contentKey(datum.contentKey)
            .filename(datum.filename);
        if (datum.contentKey != null) {
            result.fileSize(new ParsedContentKey(datum.contentKey).fileSize);
        }
        return result;
    }
}
