/*
 * Serves the account endpoints as a JAX-RS resource registered through OSGi Declarative Services.
 * The self-service methods resolve the account id from the authenticated principal of the injected
 * SecurityContext, while account creation takes it from the request body and admin methods take it
 * as a parameter or iterate over every listed account id. Every operation delegates to
 * ApiBackendAuthService. An OperationFailureException from the backend becomes an internal-error
 * ApiErrorResponse, logged together with the requesting principal, and an id collision on creation
 * becomes an invalid-input error.
 */
package de.cynolin.api.http.endpoints.impl;

import de.cynolin.api.http.auth.ApiBackendAuthService;
import de.cynolin.api.http.common.ApiErrorResponse;
import de.cynolin.api.http.common.IdCollisionException;
import de.cynolin.api.http.spec.endpoints.AccountsApi;
import de.cynolin.api.http.spec.model.AccountCreationRequest;
import de.cynolin.api.http.spec.model.AccountCreationResponse;
import de.cynolin.api.http.spec.model.AccountInformationResponse;
import de.cynolin.api.http.spec.model.EditableAccountInformation;
import de.cynolin.core.utils.common.StringUtils;
import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.util.Map;
import java.util.TreeMap;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.SecurityContext;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Implementation of API for self-service, public account creation.
 */
@Component(immediate = true, property = { "osgi.jaxrs.resource=true",
    "service.exported.interfaces=*", "service.intents=osgi.async", "service.intents=jaxrs", //
    "osgi.basic.timeout=50000" }, service = AccountsApi.class)
public class AccountsApiImpl implements AccountsApi {

    // Injected by the JAX-RS runtime for the current request; the self methods and
    // wrapOperationFailureException read the caller's principal from it.
    @Context
    private SecurityContext securityContext;

    // Set by OSGi Declarative Services when the component is activated; every endpoint depends on
    // it.
    @Reference
    ApiBackendAuthService backendAuthService;

    @Override
    public AccountCreationResponse selfRequestAccount(AccountCreationRequest accountCreationRequest) {
        // The id comes from the request body, not from the security context, so it is whatever the
        // caller asked for.
        final String accountId = accountCreationRequest.getAccountId();
        try {
            // The backend creates the account and returns its auth token, which goes back to the
            // caller together with the requested id.
            String authToken = backendAuthService.createAccount(accountId);
            return new AccountCreationResponse().accountId(accountId).authToken(authToken);
        } catch (IdCollisionException e) {
            // NOTE: We might consider a "Update your account information instead" message here,
            // but this would require a strong concept of aliveness and/or a verification
            // procedure for the current account, to avoid "stealing" of account ids.
            throw ApiErrorResponse.invalidUserInput("Account id already in use")
                .logDebug("Account creation request for existing id " + accountId);
        } catch (OperationFailureException e) {
            throw wrapOperationFailureException(e);
        }
    }

    @Override
    public AccountInformationResponse selfGetAccount() {
        try {
            // The principal's name is used directly as the account id for the backend lookup;
            // selfModifyAccount and selfGetAccessLevels resolve it the same way.
            String accountId = securityContext.getUserPrincipal().getName();
            return backendAuthService.getAccountInformation(accountId);
        } catch (OperationFailureException e) {
            throw wrapOperationFailureException(e);
        }
    }

    @Override
    public AccountInformationResponse selfModifyAccount(EditableAccountInformation editableAccountInformation) {
        try {
            String accountId = securityContext.getUserPrincipal().getName();
            return backendAuthService.modifyAccountInformation(accountId, editableAccountInformation);
        } catch (OperationFailureException e) {
            throw wrapOperationFailureException(e);
        }
    }

    @Override
    public Map<String, String> selfGetAccessLevels() {
        try {
            String accountId = securityContext.getUserPrincipal().getName();
            return backendAuthService.getAccountAccessLevelValues(accountId);
        } catch (OperationFailureException e) {
            throw wrapOperationFailureException(e);
        }
    }

    private RuntimeException wrapOperationFailureException(OperationFailureException e) {
        // Returns rather than throws, so each caller writes "throw
        // wrapOperationFailureException(e)" and the compiler sees the method end. The log message
        // formats the principal with %s, so it shows the principal's toString, and it keeps the
        // cause.
        return ApiErrorResponse.internalError().logWarn(
            StringUtils.format("Error handling request by principal %s", securityContext.getUserPrincipal()), e);
    }

    @Override
    public Map<String, String> adminGetAccountAccessLevels(String accountId) {
        doubleCheckInstanceAdminAuth();

        try {
            return backendAuthService.getAccountAccessLevelValues(accountId);
        } catch (OperationFailureException e) {
            throw wrapOperationFailureException(e);
        }
    }

    @Override
    public Map<String, Map<String, String>> adminListAllAccessLevels() {
        doubleCheckInstanceAdminAuth();

        try {
            // A TreeMap orders the result by account id. Each account is queried separately, so a
            // failure for any one account aborts the whole listing with an internal error.
            final Map<String, Map<String, String>> result = new TreeMap<>();
            for (String accountId : backendAuthService.listAccountIds()) {
                result.put(accountId, backendAuthService.getAccountAccessLevelValues(accountId));
            }
            return result;
        } catch (OperationFailureException e) {
            throw wrapOperationFailureException(e);
        }
    }

    @Override
    public Map<String, AccountInformationResponse> adminListAllAccounts() {
        doubleCheckInstanceAdminAuth();

        try {
            // Same pattern as adminListAllAccessLevels: sorted by account id, and one failed
            // lookup fails the entire response.
            final Map<String, AccountInformationResponse> result = new TreeMap<>();
            for (String accountId : backendAuthService.listAccountIds()) {
                result.put(accountId, backendAuthService.getAccountInformation(accountId));
            }
            return result;
        } catch (OperationFailureException e) {
            throw wrapOperationFailureException(e);
        }
    }

    @Override
    public Map<String, String> adminModifyAccountAccessLevels(String accountId, Map<String, String> accessLevelValuesToMerge) {
        doubleCheckInstanceAdminAuth();

        try {
            // The given map is passed on unchanged as the values to merge; the response is the map
            // the backend returns.
            return backendAuthService.modifyAccountAccessLevelValues(accountId, accessLevelValuesToMerge);
        } catch (OperationFailureException e) {
            throw wrapOperationFailureException(e);
        }
    }

    private void doubleCheckInstanceAdminAuth() {
        // TODO; requires knowledge about requested authorization - we might introduce an annotation for this instead
    }

}
