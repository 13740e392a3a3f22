package de.cynolin.api.http.contexts.impl;

import de.cynolin.api.http.contexts.ParsedContentKey;
import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.io.IOUtils;

/**
 * Information about executions live and on disk. Holds various information gathered during execution.
 */
public class SingleExecutionWrapper {

    private ExecutionStateHolder executionStateHolder;

    private BlueprintStateHolder blueprint;

    private InternalExecutionState internalExecutionState;

    private final CompletableFuture<String> outputsJsonFuture = new CompletableFuture<>();

    private final Map<String, ParsedContentKey> receivedOutputFiles = new HashMap<>();

    public SingleExecutionWrapper(ExecutionStateHolder executionStateHolder,
        BlueprintStateHolder blueprint) {

        this.executionStateHolder = Objects.requireNonNull(executionStateHolder);
        this.blueprint = Objects.requireNonNull(blueprint);
    }

    /**
     * @return {@link #executionStateHolder}
     */
    public ExecutionStateHolder getExecutionStateHolder() {
        return executionStateHolder;
    }

    /**
     * @return {@link #blueprint}
     */
    public BlueprintStateHolder getBlueprint() {
        return blueprint;
    }

    /**
     * To make the output json contents available to the API. Ownership of the stream instance will NOT pass to this instance.
     */
    public void ingestOutputsJson(InputStream stream) throws IOException {
        outputsJsonFuture.complete(IOUtils.toString(stream, StandardCharsets.UTF_8));
    }

    /**
     * @return The content of the outputs.json output file, if present.
     * @throws OperationFailureException if it was not provided yet
     */
    public String getOutputsJsonContent() throws OperationFailureException {
        String content = outputsJsonFuture.getNow(null);
        if (content == null) {
            throw new OperationFailureException("No outputs.json file received");
        }
        return content;
    }

    public void setInternalExecutionState(InternalExecutionState internalExecutionState) {
        this.internalExecutionState = internalExecutionState;

    }

    public InternalExecutionState getInternalExecutionState() {
        return internalExecutionState;
    }

    /**
     * Records that a given output file was provided and persists this information.
     */
    public synchronized void registerReceivedOutputFile(String relativePath, ParsedContentKey contentKey) {
        synchronized (receivedOutputFiles) {
            // no need to actually store the relative path in the persistence instance; it is implied by the key in the map
            PersistentExecutionData persistentData = executionStateHolder.getPersistentData();
            if (persistentData.receivedOutputFiles == null) {
                persistentData.receivedOutputFiles = new HashMap<>();
            }
            persistentData.receivedOutputFiles.put(relativePath, contentKey.combinedForm);

            receivedOutputFiles.put(relativePath, contentKey);
        }
    }

    public synchronized Map<String, ParsedContentKey> getReceivedOutputFiles() {
        return new HashMap<>(receivedOutputFiles);
    }

}
