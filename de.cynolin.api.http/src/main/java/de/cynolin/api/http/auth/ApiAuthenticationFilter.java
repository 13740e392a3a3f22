/*
 * Runs before each JAX-RS resource method to decide whether the call may proceed, based on the
 * roles declared on the matching API interface method and on a bearer token, and runs after each
 * response to drop per-thread request data. On the request side it registers the request with
 * ApiErrorResponse, looks up the roles, lets public methods through, and otherwise resolves the
 * token to an account or an admin via ApiBackendAuthService. On success it installs a
 * SecurityContext whose principal is the account id, or instance_admin for an admin token; on
 * failure it throws ApiErrorResponse exceptions.
 */
package de.cynolin.api.http.auth;

import de.cynolin.api.http.common.ApiErrorResponse;
import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.lang.reflect.Method;
import java.security.Principal;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.ext.Provider;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Checks each request against the {@link RolesAllowed} roles of the API interface method it is matched to, from its
 * "Authorization: Bearer &lt;token&gt;" header. Missing or invalid credentials answer 401, valid ones without the role 403. Also
 * attaches the request to the thread for {@link ApiErrorResponse} logging, and detaches it on the response.
 */
@Provider
@Component(service = ApiAuthenticationFilter.class)
public class ApiAuthenticationFilter implements ContainerRequestFilter, ContainerResponseFilter {

    /**
     * Role that needs no credentials.
     */
    public static final String ROLE_PUBLIC = "public";

    /**
     * Roles of any valid account.
     */
    public static final List<String> ROLES_ACCOUNT = List.of("active_account", "inactive_account");

    /**
     * Role of a valid admin token.
     */
    public static final String ROLE_INSTANCE_ADMIN = "instance_admin";

    /**
     * Role of an account with level "user" or "admin" for the context in the request path.
     */
    public static final String ROLE_CONTEXT_ACCESS = "context_access";

    private static final String BEARER_PREFIX = "Bearer ";

    /**
     * Held as Set.of, whose contains throws on null; that is why hasContextAccess tests for null
     * first.
     */
    private static final Set<String> CONTEXT_ACCESS_LEVELS = Set.of(ApiBackendAuthService.ACCESS_LEVEL_USER,
        ApiBackendAuthService.ACCESS_LEVEL_ADMIN);

    @Reference
    protected ApiBackendAuthService authService;

    @Context
    private ResourceInfo resourceInfo;

    @Override
    public void filter(ContainerRequestContext request) {
        // Registered before any check, so that errors thrown below can be logged with this
        // request's data; the response filter clears it again.
        ApiErrorResponse.setRequestContextForThread(request);
        final List<String> roles = getRolesAllowed();
        // A public method skips token handling entirely, and no SecurityContext is installed for
        // it.
        if (roles.contains(ROLE_PUBLIC)) {
            return;
        }
        final String header = request.getHeaderString(HttpHeaders.AUTHORIZATION);
        // The prefix match is case-sensitive and needs the trailing space, so both "bearer x" and
        // a bare "Bearer" end here with 401.
        if (header == null || !header.startsWith(BEARER_PREFIX)) {
            throw ApiErrorResponse.missingOrInvalidCredentials().noLogging();
        }
        final String token = header.substring(BEARER_PREFIX.length()).trim();
        final Optional<String> accountId = authService.authenticateAccount(token);
        // The admin check runs only when the token is not a valid account token, so a token that
        // matches an account is never treated as admin.
        final boolean isAdmin = accountId.isEmpty() && authService.authenticateAdmin(token);
        if (accountId.isEmpty() && !isAdmin) {
            throw ApiErrorResponse.missingOrInvalidCredentials().logDebug();
        }
        // Because && binds tighter than ||, there are three alternatives: an admin token on an
        // instance_admin method, any account on a method allowing an account role, or an account
        // with level user or admin for the context-id path parameter on a context_access method.
        // Short-circuiting means the level lookup happens only for that last case. Example:
        // account a with levels {c1: user} passes for context-id c1; with no entry for c1 it gets
        // 403.
        final boolean allowed = isAdmin && roles.contains(ROLE_INSTANCE_ADMIN)
            || accountId.isPresent() && roles.stream().anyMatch(ROLES_ACCOUNT::contains)
            || accountId.isPresent() && roles.contains(ROLE_CONTEXT_ACCESS)
                && hasContextAccess(accountId.get(), request.getUriInfo().getPathParameters().getFirst("context-id"));
        if (!allowed) {
            throw ApiErrorResponse.notAuthorizedForResource().logDebug();
        }
        // Principal has one abstract method, getName, so a method reference or lambda can serve as
        // one; admins get the fixed name instance_admin.
        final Principal principal = accountId.isPresent() ? accountId::get : () -> ROLE_INSTANCE_ADMIN;
        request.setSecurityContext(new SecurityContext() {

            @Override
            public Principal getUserPrincipal() {
                return principal;
            }

            @Override
            public boolean isUserInRole(String role) {
                return roles.contains(role);
            }

            @Override
            public boolean isSecure() {
                return request.getSecurityContext().isSecure();
            }

            @Override
            public String getAuthenticationScheme() {
                return "Bearer";
            }
        });
    }

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {
        ApiErrorResponse.clearRequestDataForThread();
    }

    /**
     * Accepts only the levels user or admin for the given context. A persistence failure becomes
     * an internal-error response logged as a warning, instead of a 401 or 403.
     */
    private boolean hasContextAccess(String accountId, String contextId) {
        try {
            final String accessLevel = authService.getAccountAccessLevelValues(accountId).get(contextId);
            return accessLevel != null && CONTEXT_ACCESS_LEVELS.contains(accessLevel);
        } catch (OperationFailureException e) {
            throw ApiErrorResponse.internalError().logWarn(e);
        }
    }

    /**
     * The roles are declared on the API interfaces, while the resource method is the implementing one.
     */
    private List<String> getRolesAllowed() {
        final Method method = resourceInfo.getResourceMethod();
        // Method annotations are not inherited by implementing methods, so the method is looked up
        // by name and parameter types on each interface the resource class directly implements,
        // and the first one carrying RolesAllowed wins. An interface without the method throws
        // NoSuchMethodException and is skipped.
        for (Class<?> apiInterface : resourceInfo.getResourceClass().getInterfaces()) {
            try {
                final RolesAllowed rolesAllowed =
                    apiInterface.getMethod(method.getName(), method.getParameterTypes()).getAnnotation(RolesAllowed.class);
                if (rolesAllowed != null) {
                    return List.of(rolesAllowed.value());
                }
            } catch (NoSuchMethodException e) {
                continue;
            }
        }
        // With no annotation found, filter still requires valid credentials but no alternative
        // matches, so every authenticated caller gets 403.
        return List.of();
    }
}
