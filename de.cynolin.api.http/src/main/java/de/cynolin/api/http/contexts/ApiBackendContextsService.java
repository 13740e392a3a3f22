package de.cynolin.api.http.contexts;

import de.cynolin.api.http.spec.model.BinaryContentOffer;
import de.cynolin.api.http.spec.model.BinaryContentOfferResponse;
import de.cynolin.api.http.spec.model.BlueprintInformation;
import de.cynolin.api.http.spec.model.ContextSummary;
import de.cynolin.api.http.spec.model.ExecutionCreationRequest;
import de.cynolin.api.http.spec.model.ExecutionInformation;
import de.cynolin.api.http.spec.model.ExecutionInputOffer;
import de.cynolin.api.http.spec.model.ExecutionInputResponse;
import de.cynolin.api.http.spec.model.TemporaryContentAccessRequest;

import java.io.File;
import java.util.List;

/**
 * Backend of the contexts API: contexts, their blueprints and executions, and content up- and download. Errors are thrown as
 * {@link de.cynolin.api.http.common.ApiErrorResponse} exceptions.
 */
public interface ApiBackendContextsService {

    /**
     * @return the blueprints and executions of the given context
     */
    ContextSummary getContextSummary(String contextId);

    /**
     * @return the available blueprints of the given context, in display order
     */
    List<BlueprintInformation> listBlueprints(String contextId);

    /**
     * @return all executions of the given context
     */
    List<ExecutionInformation> listExecutions(String contextId);

    /**
     * Creates a new execution of a blueprint, awaiting input.
     * 
     * @return the new execution
     */
    ExecutionInformation createExecution(String contextId, ExecutionCreationRequest executionCreationRequest);

    /**
     * @return the given execution
     */
    ExecutionInformation getExecution(String contextId, Long executionId);

    /**
     * Deletes the given execution.
     */
    void deleteExecution(String contextId, Long executionId);

    /**
     * Validates the offered input and, if it is valid, starts the execution.
     * 
     * @return the response stating acceptance and the new execution state
     */
    ExecutionInputResponse submitExecutionInput(String contextId, long executionId, ExecutionInputOffer executionInputOffer);

    /**
     * @return whether the offered content is already present
     */
    BinaryContentOfferResponse processContentOffer(String contextId, BinaryContentOffer offer);

    /**
     * @return the file holding the content of the given key
     */
    File processContentDownloadRequest(String contextId, String contentKey);

    /**
     * Verifies an uploaded file against its content key and stores it.
     */
    void processContentUpload(String contextId, String contentKey, File uploadedFile);

    /**
     * @return the path of a single-use download URL for the requested content
     */
    String generateTemporaryContentAccessUrl(String contextId, TemporaryContentAccessRequest request);

    /**
     * Consumes a temporary access token.
     * 
     * @return the file holding the content that the token grants access to
     */
    File downloadContentUsingTemporaryAccessToken(String accessToken);
}
