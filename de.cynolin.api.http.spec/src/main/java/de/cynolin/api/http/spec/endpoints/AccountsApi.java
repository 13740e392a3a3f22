/*
 * Declares the JAX-RS contract for account endpoints, which implementations fill in; the interface
 * holds no state. Admin operations under /admin list every account, list every account's
 * per-context access levels, and read or patch one account's levels. Self-service operations under
 * /account let a caller read its own account, patch its editable data, read its own access levels,
 * or request a new account. Access levels travel as maps of context id to level string, and the
 * admin listing nests them one level deeper, keyed by account id. Each method's @RolesAllowed list
 * decides who may call it.
 */
package de.cynolin.api.http.spec.endpoints;

import de.cynolin.api.http.spec.model.AccountCreationRequest;
import de.cynolin.api.http.spec.model.AccountCreationResponse;
import de.cynolin.api.http.spec.model.AccountInformationResponse;
import de.cynolin.api.http.spec.model.EditableAccountInformation;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.Map;

import javax.annotation.security.RolesAllowed;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PATCH;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@Path("")
@Api(description = "the Accounts API")
public interface AccountsApi {

    /**
     * (ADMIN): Fetches ContextID-ContextAccessLevel pairs of all accounts.
     * 
     * @return HTTP 200 on success; supports negotiated content.
     */
    @GET
    @Path("/admin/access-levels")
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "(Admin) Fetch all account ids and their context access levels", notes = "", tags = { "Accounts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "A map of account ids to maps of ContextId-ContextAccessLevel pairs", response = Void.class, responseContainer = "Map"),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map") })
    @RolesAllowed({ "instance_admin" })
    public Map<String, Map<String, String>> adminListAllAccessLevels();

    /**
     * (ADMIN): Fetches full account info for all accounts, keyed by account id. The returned data does <b>not</b>
     * include per-Context access levels.
     * 
     * @return HTTP 200 on success; supports negotiated content.
     */
    @GET
    @Path("/admin/accounts")
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "(Admin) Fetch all accounts and their data (except access levels)", notes = "", tags = { "Accounts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "A map of account id keys to AccountInformation values.", response = AccountInformationResponse.class, responseContainer = "Map"),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map") })
    @RolesAllowed({ "instance_admin" })
    public Map<String, AccountInformationResponse> adminListAllAccounts();

    /**
     * (ADMIN): Fetches context access levels for an arbitrary account.
     * 
     * @param accountId The account id to use for retrieving and modifying context access levels.
     * @return HTTP 200 on success; supports negotiated content.
     */
    @GET
    @Path("/admin/access-levels/{account-id}")
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "(Admin) Fetch access levels for a single account", notes = "", tags = { "Accounts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "A map of context ids to access levels.", response = Map.class, responseContainer = "Map"),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map") })
    @RolesAllowed({ "instance_admin" })
    public Map<String, String> adminGetAccountAccessLevels(@PathParam("account-id") String accountId);

    /**
     * (ADMIN): Modify context access levels for an arbitrary account.
     * 
     * @param accountId The account id to use for retrieving and modifying context access levels.
     * @param requestBody Updates to be applied to the account, if they are valid and pass authorization checks.
     * @return HTTP 200 on success; supports negotiated content.
     */
    @PATCH
    @Path("/admin/access-levels/{account-id}")
    @Consumes({ "application/json" })
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "(Admin) Modify context access levels for a single account", notes = "", tags = { "Accounts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "The updated map of permissions for the affected account, with context ids as keys.", response = Map.class, responseContainer = "Map"),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 422, message = "An error 422 (Unprocessable Entity) representing a semantical or other validation error regarding the provided request data.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map") })
    @RolesAllowed({ "instance_admin" })
    public Map<String, String> adminModifyAccountAccessLevels(@PathParam("account-id") String accountId, @Valid @NotNull Map<String, String> requestBody);

    /**
     * Returns full account info for the account of the supplied login context. The returned data includes
     * per-Context access levels as well as any editable properties, such as contact email.
     * 
     * @return HTTP 200 on success; supports negotiated content.
     */
    @GET
    @Path("/account")
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "Fetch current account information", notes = "", tags = { "Accounts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "The data associated with this account. Includes both server-managed data (e.g. account activation status and context"
                                            + " access levels) as well as user-managed data (e.g. contact email).", response = AccountInformationResponse.class),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = de.cynolin.api.http.spec.model.Error.class),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = de.cynolin.api.http.spec.model.Error.class),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = de.cynolin.api.http.spec.model.Error.class),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = de.cynolin.api.http.spec.model.Error.class) })
    @RolesAllowed({ "active_account", "inactive_account" })
    public AccountInformationResponse selfGetAccount();

    /**
     * Modifies the current account, and returns the full (updated) account info.
     * 
     * @param requestBody Updates to be applied to the account, if they are valid and pass authorization checks.
     * @return HTTP 200 on success; supports negotiated content.
     */
    @PATCH
    @Path("/account")
    @Consumes({ "application/json" })
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "Request modification of the current account", notes = "", tags = { "Accounts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "The updated data associated with this account.", response = AccountInformationResponse.class),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = de.cynolin.api.http.spec.model.Error.class),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = de.cynolin.api.http.spec.model.Error.class),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = de.cynolin.api.http.spec.model.Error.class),
        @ApiResponse(code = 422, message = "An error 422 (Unprocessable Entity) representing a semantical or other validation error regarding the provided request data.", response = de.cynolin.api.http.spec.model.Error.class),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = de.cynolin.api.http.spec.model.Error.class) })
    @RolesAllowed({ "active_account" })
    public AccountInformationResponse selfModifyAccount(@Valid @NotNull EditableAccountInformation requestBody);

    /**
     * (PUBLIC): Attempts to request an account.
     * 
     * @param requestBody Details of the account to request. The account id must be unique.
     * @return HTTP 201 on success; supports negotiated content.
     */
    @POST
    @Path("/account")
    @Consumes({ "application/json" })
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "Request creation of a new account", notes = "This operation is intended to be called by the future account owner. Account self-creation is necessarily public;" 
                                                                        + " implementations should apply rate limiting.", tags = { "Accounts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 201, message = "The final id of the created account, and the assigned authorization token. Clients must store the auth token as the server never reveals it again.", response = AccountCreationResponse.class),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = de.cynolin.api.http.spec.model.Error.class),
        @ApiResponse(code = 409, message = "An error 409 (Conflict) representing a collision or inconsistency between the provided request and other data.", response = de.cynolin.api.http.spec.model.Error.class),
        @ApiResponse(code = 422, message = "An error 422 (Unprocessable Entity) representing a semantical or other validation error regarding the provided request data.", response = de.cynolin.api.http.spec.model.Error.class),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = de.cynolin.api.http.spec.model.Error.class) })
    @RolesAllowed({ "public" })
    public AccountCreationResponse selfRequestAccount(@Valid @NotNull AccountCreationRequest requestBody);

    /**
     * Fetches and returns a map of context access levels for the currently logged-in account.
     * 
     * @return HTTP 200 on success; supports negotiated content.
     */
    @GET
    @Path("/account/access-levels")
    @Produces({ "application/json", "application/problem+json" })
    @ApiOperation(value = "Fetch context access levels for the current account", notes = "", tags = { "Accounts", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "A map of context ids to access levels.", response = Map.class, responseContainer = "Map"),
        @ApiResponse(code = 400, message = "An error 400 (Bad Request) representing a malformed request, for example a JSON body containing invalid fields, or a request body with an excessive size.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 401, message = "An error 401 (Unauthorized) representing missing, invalid, or unexpected authentication data.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 403, message = "An error 403 (Forbidden) representing successful authentication, but insufficient authorization to access the requested resource.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map"),
        @ApiResponse(code = 500, message = "An error 500 (Internal Server Error) representing a server-side error while processing the request. Typically, the server will not divulge any further details about the error as a general security precaution.", response = de.cynolin.api.http.spec.model.Error.class, responseContainer = "Map") })
    @RolesAllowed({ "active_account", "inactive_account" })
    public Map<String, String> selfGetAccessLevels();

}
