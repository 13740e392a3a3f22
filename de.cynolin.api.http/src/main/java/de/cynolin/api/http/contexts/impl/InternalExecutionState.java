package de.cynolin.api.http.contexts.impl;

import de.cynolin.api.http.spec.model.ExecutionState;

/**
 * The state of an execution as kept and persisted by the backend, with the state that the API shows for it.
 */
public enum InternalExecutionState {

    SETUP(ExecutionState.SETUP),
    RUNNING(ExecutionState.RUNNING),
    FINISHED(ExecutionState.FINISHED),
    FAILED(ExecutionState.FAILED),
    CANCELED(ExecutionState.CANCELED),
    INVALID(ExecutionState.INVALID);

    /**
     * The state as shown by the API.
     */
    public final ExecutionState apiState;

    InternalExecutionState(ExecutionState apiState) {
        this.apiState = apiState;
    }
}
