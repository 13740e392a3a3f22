/*
 * Declares the HTTP contract for working inside a context as a JAX-RS resource interface, with
 * Swagger annotations documenting each operation's status codes and response models.
 * Implementations supply the behaviour, while the annotations fix routing, content types, body
 * validation and the role each call requires. Executions are created by POST, then fed input
 * through repeated submissions until the server answers with "accepted" true, and can be fetched,
 * listed or deleted by their numeric id. Binary content is offered in a batch, uploaded by PUT and
 * downloaded by GET under the same content path. Single-use tokens issued to a context_access
 * caller allow a separate public download route.
 */
package de.cynolin.api.http.spec.endpoints;

import de.cynolin.api.http.spec.model.BinaryContentOffer;
import de.cynolin.api.http.spec.model.BinaryContentOfferResponse;
import de.cynolin.api.http.spec.model.BlueprintInformation;
import de.cynolin.api.http.spec.model.ContextSummary;
import de.cynolin.api.http.spec.model.Error;
import de.cynolin.api.http.spec.model.ExecutionCreationRequest;
import de.cynolin.api.http.spec.model.ExecutionInformation;
import de.cynolin.api.http.spec.model.ExecutionInputOffer;
import de.cynolin.api.http.spec.model.ExecutionInputResponse;
import de.cynolin.api.http.spec.model.TemporaryContentAccessRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.File;
import java.util.List;

import javax.annotation.security.RolesAllowed;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

/**
 * The empty root path makes every method path below relative to the application root, so a value
 * here would prefix every route at once. The executions path, the single-execution path and the
 * content path are each shared by two HTTP methods. JAX-RS tells those pairs apart only by their
 * method annotation, so these must stay distinct.
 */
@Path("")
@Api(description = "the Contexts API")
public interface ContextsApi {
    
    @POST
    @Path("/contexts/{context-id}/executions")
    @Consumes({ "application/json" })
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "Create a new execution", notes = "", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 201, message = "Returns standard information about the created execution", response = ExecutionInformation.class),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = Error.class),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = Error.class),
        @ApiResponse(code = 422, message = "An error 422 (Unprocessable Entity) representing a semantical or other validation error regarding the provided request data.", response = Error.class),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class) })
    @RolesAllowed("context_access")
    ExecutionInformation createExecution(@PathParam("context-id") String contextId,
                                        @Valid @NotNull ExecutionCreationRequest body);
    
    /**
     * Success is 204 with no body, so problem+json is the only declared type and is used only for
     * errors. execution-id is bound as a Long; under JAX-RS a non-numeric segment fails conversion
     * and gets a 404 without reaching this method.
     */
    @DELETE
    @Path("/contexts/{context-id}/executions/{execution-id}")
    @Produces({ "application/problem+json" })
    @ApiOperation(value = "Delete an execution", notes = "", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 204, message = "Deletion successful", response = Void.class),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = Error.class),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = Error.class),
        @ApiResponse(code = 422, message = "An error 422 (Unprocessable Entity) representing a semantical or other validation error regarding the provided request data.", response = Error.class),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class) })
    @RolesAllowed("context_access")
    void deleteExecution(@PathParam("context-id") String contextId,
                        @PathParam("execution-id") Long executionId);
    
    /**
     * The content-key is bound as a plain String, so unlike the execution routes any text reaches
     * the method. Under the default JAX-RS template matching, though, it is a single path segment
     * and cannot contain a slash. The returned File is written as application/octet-stream. Which
     * of the two declared types is used depends on content negotiation against the client's Accept
     * header, so a client that accepts only octet-stream may not be able to receive the
     * problem+json error body. A caller that holds context_access can use this route directly,
     * with no token step.
     */
    @GET
    @Path("/contexts/{context-id}/content/{content-key}")
    @Produces({ "application/octet-stream", "application/problem+json" })
    @ApiOperation(value = "Download binary data content", notes = "", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Download successful", response = File.class),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = Error.class),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = Error.class),
        @ApiResponse(code = 422, message = "An error 422 (Unprocessable Entity) representing a semantical or other validation error regarding the provided request data.", response = Error.class),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class) })
    @RolesAllowed("context_access")
    File downloadContent(@PathParam("context-id") String contextId,
                        @PathParam("content-key") String contentKey);
    
    /**
     * This is the only operation here that declares the "public" role instead of "context_access".
     * It is also the only one that declares no 401 or 403 response. Per its notes, access is
     * limited by the token in the path, which is short-lived and invalidated after one download,
     * so repeating a request with the same token is expected to fail. The filename segment is
     * always present, but it may be a generated name for plain data rather than a name the content
     * was stored under.
     */
    @GET
    @Path("/temporary-content-access/{access-token}/{filename}")
    @Produces({ "application/octet-stream", "application/problem+json" })
    @ApiOperation(value = "Download binary content using a single-use token", notes = "Downloads binary content using a short-lived access token that is also invalidated after a single download. Note that the \"binary\" terminology is used here because although there is always a filename, it may have been artificially generated for plain data.", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Download successful", response = File.class),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class) })
    @RolesAllowed("public")
    File downloadContentUsingAccessToken(@PathParam("access-token") String accessToken,
                        @PathParam("filename") String filename);
    
    /**
     * The result is a single ContextSummary object rather than a list. Only the context-id segment
     * is read, so no 422 is declared.
     */
    @GET
    @Path("/contexts/{context-id}")
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "Fetch summary information for a context", notes = "", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "The list of available blueprints", response = ContextSummary.class),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = Error.class),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = Error.class),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class) })
    @RolesAllowed("context_access")
    ContextSummary getContextSummary(@PathParam("context-id") String contextId);
    
    /**
     * This shares its path with deleteExecution and differs only by GET. As with every execution
     * route, a non-numeric execution-id fails the Long conversion before this method runs.
     */
    @GET
    @Path("/contexts/{context-id}/executions/{execution-id}")
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "Fetch a single execution", notes = "", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "The data for the requested execution", response = ExecutionInformation.class),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = Error.class),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = Error.class),
        @ApiResponse(code = 422, message = "An error 422 (Unprocessable Entity) representing a semantical or other validation error regarding the provided request data.", response = Error.class),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class) })
    @RolesAllowed("context_access")
    ExecutionInformation getExecution(@PathParam("context-id") String contextId,
                        @PathParam("execution-id") Long executionId);
    
    /**
     * Like listExecutions and getContextSummary, this declares no 422, because the only input is
     * the context-id segment.
     */
    @GET
    @Path("/contexts/{context-id}/blueprints")
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "List the blueprints in a context", notes = "", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "The list of available blueprints", response = BlueprintInformation.class, responseContainer = "List"),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class, responseContainer = "List") })
    @RolesAllowed("context_access")
    List<BlueprintInformation> listBlueprints(@PathParam("context-id") String contextId);
    
    /**
     * This shares its path with createExecution and differs only by GET. It declares no 422,
     * because the only input is the context-id segment.
     */
    @GET
    @Path("/contexts/{context-id}/executions")
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "List the executions in a context", notes = "", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "The list of executions", response = ExecutionInformation.class, responseContainer = "List"),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class, responseContainer = "List") })
    @RolesAllowed("context_access")
    List<ExecutionInformation> listExecutions(@PathParam("context-id") String contextId);
    
    @POST
    @Path("/contexts/{context-id}/content-offer")
    @Consumes({ "application/json" })
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "Offer content data to upload", notes = "Offers one or more binary content entries (typically files) to upload, and receives a response signaling the appropriate action to take.", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "An array containing a response for each offer array element. The ordering is guaranteed to match the input array. Additionally, any association_id on an input element will be mirrored by its response element.", response = BinaryContentOfferResponse.class, responseContainer = "List"),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 422, message = "An error 422 (Unprocessable Entity) representing a semantical or other validation error regarding the provided request data.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class, responseContainer = "List") })
    @RolesAllowed("context_access")
    List<BinaryContentOfferResponse> offerContent(@PathParam("context-id") String contextId,
                                                              @Valid @NotNull List<@Valid BinaryContentOffer> body);
    
    /**
     * This is the authenticated half of the token flow. The caller must hold context_access to
     * obtain tokens, while the download route that takes a token declares only the public role. As
     * a result, the context check can only happen when the token is issued. Each list element is
     * validated, and a missing body is rejected. The result is a plain list of URL strings
     * documented as matching the request array, so a client pairs them by position, for example
     * two requests giving two URLs in the same order. Since the tokens are single-use, a client
     * needs one issued here for every download it plans.
     */
    @POST
    @Path("/contexts/{context-id}/temporary-content-access")
    @Consumes({ "application/json" })
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "Generate a single-use token for binary content access", notes = "", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "A list of short-lived access URLs matching the request array(s)", response = String.class, responseContainer = "List"),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 422, message = "An error 422 (Unprocessable Entity) representing a semantical or other validation error regarding the provided request data.", response = Error.class, responseContainer = "List"),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class, responseContainer = "List") })
    @RolesAllowed("context_access")
    List<String> requestTemporaryContentAccess(@PathParam("context-id") String contextId,
                                                             @Valid @NotNull List<@Valid TemporaryContentAccessRequest> body);
    
    /**
     * A rejected input is a normal outcome here, not an error. Validation errors and required
     * actions come back in a 200 response with "accepted" set to false, and the client adjusts its
     * data or performs the actions and submits again. Only an "accepted" true response means the
     * server has taken every value and started or queued the execution; that response carries the
     * updated execution information. Several errors for the same value are joined with "; " into
     * one validation_errors entry. A 422 is still returned for input fields that do not match the
     * blueprint definition, since that is treated as an actual error.
     */
    @POST
    @Path("/contexts/{context-id}/executions/{execution-id}/input")
    @Consumes({ "application/json" })
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "Provide input data for an execution", notes = "Provides input data as direct values and/or content references. The server either responds with a set of value-related valiation errors and/or reference-related required actions, or an \"accepted\" value of boolean \"true\". If there are validation errors and/or required actions, the continuation flow is to adjust the values and/or perform the required actions, and then submit the request again for re-validation. An \"accepted\" == true response signals that the server has accepted all provided input values and has no required actions, and has initiated (started or queued) the execution. Note that future implementations may impose a time limit for re-submission to support disposal of abandoned execution requests.", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "A response containing either an \"accepted\" value of boolean \"false\" with either value-related valiation errors and/or reference-related required actions, or an \"accepted\" value of boolean \"true\" with no errors or required actions. In the latter case, the execution has been initiated (queued or started) and the updated execution information is attached. If there are multiple validation errors for the same value, the individual messaged are concatenated with \"; \" in the validation_errors map value. Note that while this response may contain validation errors, these are considered part of the normal API flow and are therefore not represented as a 422 error. A 422 error could still be returned, for example, if input fields that do not match the blueprint definition are submitted, as this is not a validation issue but an actual error.", response = ExecutionInputResponse.class),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = Error.class),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = Error.class),
        @ApiResponse(code = 422, message = "An error 422 (Unprocessable Entity) representing a semantical or other validation error regarding the provided request data.", response = Error.class),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class) })
    @RolesAllowed("context_access")
    ExecutionInputResponse submitExecutionInput(@PathParam("context-id") String contextId,
                                                                                 @PathParam("execution-id") Long executionId,
                                                                                 @Valid @NotNull ExecutionInputOffer body);
    
    /**
     * The request body is read as application/octet-stream and passed in as a File. This shares
     * its path with downloadContent and differs from it only by using PUT instead of GET. A 201
     * response means the data was both uploaded and verified. This is the only operation that
     * declares 409, for a collision or inconsistency with other data.
     */
    @PUT
    @Path("/contexts/{context-id}/content/{content-key}")
    @Consumes({ "application/octet-stream" })
    @Produces({ "application/problem+json" })
    @ApiOperation(value = "Upload binary data content", notes = "", tags={ "Contexts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 201, message = "Data uploaded and verified successfully", response = Void.class),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = Error.class),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = Error.class),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = Error.class),
        @ApiResponse(code = 409, message = "An error 409 (Conflict) representing a collision or inconsistency between the provided request and other data.", response = Error.class),
        @ApiResponse(code = 422, message = "An error 422 (Unprocessable Entity) representing a semantical or other validation error regarding the provided request data.", response = Error.class),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = Error.class) })
    @RolesAllowed("context_access")
    void uploadContent(@PathParam("context-id") String contextId,
                        @PathParam("content-key") String contentKey,
                        @Valid @NotNull File body);
    
}
