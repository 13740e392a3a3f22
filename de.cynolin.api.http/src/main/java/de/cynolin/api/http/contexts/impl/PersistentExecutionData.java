package de.cynolin.api.http.contexts.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POJO holding the persisted data of an execution; stored as JSON.
 */
public class PersistentExecutionData {

    public long executionId;

    public String title;

    public String blueprintId;

    public String blueprintTitle;

    public InternalExecutionState lastKnownState;

    /**
     * The validated input data by input id; null until an input submission was accepted.
     */
    public Map<String, List<PersistentInputOutputDatum>> inputData;

    /**
     * The output data by output id; never null.
     */
    public Map<String, List<PersistentInputOutputDatum>> outputData = new HashMap<>();

    /**
     * The raw outputs.json content that the tool wrote.
     */
    public String outputsJsonContent;

    /**
     * The content keys (combined form) of the received output files by their path relative to the output folder.
     */
    public Map<String, String> receivedOutputFiles;

    public String executionLogContentKey;

    /**
     * For JSON deserialization.
     */
    public PersistentExecutionData() {}

    public PersistentExecutionData(long executionId, String title, String blueprintId, String blueprintTitle,
        InternalExecutionState lastKnownState) {
        this.executionId = executionId;
        this.title = title;
        this.blueprintId = blueprintId;
        this.blueprintTitle = blueprintTitle;
        this.lastKnownState = lastKnownState;
    }
}
