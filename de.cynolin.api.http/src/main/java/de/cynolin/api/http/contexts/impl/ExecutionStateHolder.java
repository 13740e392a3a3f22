/*
 * Bundles one execution's persistent data with its mutable state, a back reference to its context,
 * and the data generated for running it: the inputs.json text and the input files keyed by the
 * filename the tool sees. The execution management service reads these last two when it fills the
 * execution's input folder.
 */
package de.cynolin.api.http.contexts.impl;

import de.cynolin.api.http.contexts.ParsedContentKey;
import de.cynolin.api.http.spec.model.ExecutionInputOffer;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory state of an execution: its persistent data, its current state and the data prepared for running it.
 */
public class ExecutionStateHolder {

    private final ContextStateHolder context;

    private final PersistentExecutionData persistentData;

    /**
     * Kept apart from persistentData and changed through setState.
     */
    private InternalExecutionState state;

    /**
     * The input data as last submitted by the client.
     */
    private ExecutionInputOffer providedInputData;

    /**
     * Written unchanged as input/inputs.json in the execution's work folder.
     */
    private String generatedInputsJson;

    /**
     * The content of each input file by the filename the tool sees it under.
     */
    private final Map<String, ParsedContentKey> inputFilesToProvide = new HashMap<>();

    public ExecutionStateHolder(ContextStateHolder context, PersistentExecutionData persistentData, InternalExecutionState state) {
        this.context = context;
        this.persistentData = persistentData;
        this.state = state;
    }

    public ContextStateHolder getContext() {
        return context;
    }

    public PersistentExecutionData getPersistentData() {
        return persistentData;
    }

    public InternalExecutionState getState() {
        return state;
    }

    public void setState(InternalExecutionState state) {
        this.state = state;
    }

    public long getExecutionId() {
        return persistentData.executionId;
    }

    public String getTitle() {
        return persistentData.title;
    }

    public String getBlueprintId() {
        return persistentData.blueprintId;
    }

    public String getBlueprintTitle() {
        return persistentData.blueprintTitle;
    }

    public void setProvidedInputData(ExecutionInputOffer providedInputData) {
        this.providedInputData = providedInputData;
    }

    public String getGeneratedInputsJson() {
        return generatedInputsJson;
    }

    public void setGeneratedInputsJson(String generatedInputsJson) {
        this.generatedInputsJson = generatedInputsJson;
    }

    /**
     * Returns the live map, so callers fill it directly; each key becomes a filename in the input
     * folder and each value names the stored content copied there.
     */
    public Map<String, ParsedContentKey> getInputFilesToProvide() {
        return inputFilesToProvide;
    }

    @Override
    public String toString() {
        // Used in log and error messages, giving for example "7 (My run)".
        return persistentData.executionId + " (" + persistentData.title + ")";
    }
}
