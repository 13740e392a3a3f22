package de.cynolin.api.http.contexts.impl;

import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.util.function.Consumer;

/**
 * Runs validated executions with a tool that provides their blueprint.
 */
public interface ApiExecutionManagementService {

    /**
     * Prepares the execution's work folder and starts the tool in the background. When the tool has ended, the wrapper carries the
     * outputs.json content, the received output files and the resulting state, and the callback is called.
     * 
     * @param executionWrapper the execution with its generated inputs and the blueprint to run
     * @param completionCallback called once the tool has ended, possibly on another thread
     * @throws OperationFailureException if the execution could not be started
     */
    void initiateWorkflowForExecution(SingleExecutionWrapper executionWrapper, Consumer<SingleExecutionWrapper> completionCallback)
        throws OperationFailureException;
}
