/*
 * Serves the per-context endpoints as a JAX-RS resource registered through OSGi Declarative
 * Services, forwarding every call to ApiBackendContextsService with the context id from the
 * request. It covers context summaries, blueprints, the lifecycle of executions (create, inspect,
 * submit input, delete), and binary content exchange. For content, offers and temporary access
 * requests arrive as lists and are handled one element at a time. Downloads return a File for the
 * JAX-RS runtime to send, and uploads receive the File the runtime produced from the request.
 */
package de.cynolin.api.http.endpoints.impl;

import de.cynolin.api.http.contexts.ApiBackendContextsService;
import de.cynolin.api.http.spec.endpoints.ContextsApi;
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
import java.util.ArrayList;
import java.util.List;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Default {@link ContextsApi} implementation.
 */
@Component(immediate = true, property = { "osgi.jaxrs.resource=true", "service.exported.interfaces=*", //
    "service.intents={osgi.async, jaxrs}", "osgi.basic.timeout=50000"
}, service = ContextsApi.class)
public class ContextsApiImpl implements ContextsApi {

    // Injected by OSGi Declarative Services; this class holds no other state, so every endpoint's
    // behaviour is determined by this service.
    @Reference
    private ApiBackendContextsService backendContextsService;

    @Override
    public ContextSummary getContextSummary(String contextId) {
        return backendContextsService.getContextSummary(contextId);
    }

    @Override
    public List<BlueprintInformation> listBlueprints(String contextId) {
        return backendContextsService.listBlueprints(contextId);
    }

    @Override
    public List<ExecutionInformation> listExecutions(String contextId) {
        return backendContextsService.listExecutions(contextId);
    }

    @Override
    public ExecutionInformation getExecution(String contextId, Long executionId) {
        return backendContextsService.getExecution(contextId, executionId);
    }

    @Override
    public void deleteExecution(String contextId, Long executionId) {
        backendContextsService.deleteExecution(contextId, executionId);
    }

    @Override
    public ExecutionInformation createExecution(String contextId, ExecutionCreationRequest executionCreationRequest) {
        // The created execution's information, including whatever id the backend assigned, is
        // returned as the response body.
        return backendContextsService.createExecution(contextId, executionCreationRequest);
    }

    @Override
    public ExecutionInputResponse submitExecutionInput(String contextId, Long executionId,
        ExecutionInputOffer executionInputOffer) {

        return backendContextsService.submitExecutionInput(contextId, executionId, executionInputOffer);
    }

    @Override
    public List<BinaryContentOfferResponse> offerContent(String contextId, List<BinaryContentOffer> contentOffers) {
        // Responses keep the order of the offers, so response i answers offer i; an empty list
        // yields an empty list. If processing one offer throws, the whole request fails, even
        // though earlier offers have already been processed by the backend.
        List<BinaryContentOfferResponse> responseArray = new ArrayList<>(contentOffers.size());
        for (BinaryContentOffer offer : contentOffers) {
            responseArray.add(backendContextsService.processContentOffer(contextId, offer));
        }
        return responseArray;
    }

    @Override
    public File downloadContent(String contextId, String contentKey) {
        // The returned File is written to the response by the JAX-RS runtime; the backend decides
        // which file matches the content key in this context.
        return backendContextsService.processContentDownloadRequest(contextId, contentKey);
    }

    @Override
    public void uploadContent(String contextId, String contentKey, File uploadedFile) {
        // The runtime has already stored the request body in uploadedFile before this call; the
        // content key tells the backend which offered content it belongs to.
        backendContextsService.processContentUpload(contextId, contentKey, uploadedFile);
    }

    @Override
    public List<String> requestTemporaryContentAccess(String contextId, List<TemporaryContentAccessRequest> requests) {
        // One URL string per request, in the same order as the requests; a failure on any element
        // fails the entire batch.
        List<String> responseArray = new ArrayList<>(requests.size());
        for (TemporaryContentAccessRequest request : requests) {
            responseArray.add(backendContextsService.generateTemporaryContentAccessUrl(contextId, request));
        }
        return responseArray;
    }

    @Override
    public File downloadContentUsingAccessToken(String accessToken, String filename) {
        return backendContextsService.downloadContentUsingTemporaryAccessToken(accessToken);
    }

}
