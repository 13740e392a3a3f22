package de.cynolin.api.http.common;

import de.cynolin.core.utils.common.StringUtils;

import java.net.URI;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Response;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.jaxrs.impl.ResponseBuilderImpl;

/**
 * Represents an error response of the API. Each instance carries an HTTP status code and a client-facing message, and generates a
 * {@link WebApplicationException} with an RFC 9457 "problem+json" body that can be thrown to send the response.
 * 
 * The requirements for logging are different among use cases. If an error check is purely to reject improper/malformed external
 * requests, it might be useful to skip logging ({@link #noLogging()}) or only log on DEBUG level. For unexpected issues, the logWarn
 * methods are encouraged.
 *
 * The usage pattern should be something like:
 *
 * throw ApiErrorResponse.internalError().logWarn(message);
 *
 * Log messages include the request method and path if a request context has been set for the current thread.
 *
 */
public class ApiErrorResponse {

    /**
     * Placeholder text for the exception-only log variants. It keeps the log line in its "status
     * [request]: message" shape while the stack trace carries the detail.
     */
    private static final String LOG_MESSAGE_EXCEPTION_ONLY = "(exception only)";

    /**
     * Relative "type" references for the RFC 9457 body. Both 422 factories share the validation
     * type, so clients cannot tell them apart by type alone.
     */
    private static final URI ERROR_TYPE_BAD_REQUEST = URI.create("/error-types/bad-request");

    private static final URI ERROR_TYPE_UNAUTHORIZED = URI.create("/error-types/unauthorized");

    private static final URI ERROR_TYPE_FORBIDDEN = URI.create("/error-types/forbidden");

    private static final URI ERROR_TYPE_CONFLICT = URI.create("/error-types/conflict");

    private static final URI ERROR_TYPE_VALIDATION = URI.create("/error-types/validation");

    private static final URI ERROR_TYPE_INTERNAL = URI.create("/error-types/internal");

    /**
     * Static and per thread, so an instance created anywhere during request handling can report
     * that request without it being passed in. The reference stays until clearRequestDataForThread
     * runs on the same thread.
     */
    private static final ThreadLocal<ContainerRequestContext> requestThreadLocal = new ThreadLocal<>();

    private static final Log sharedLog = LogFactory.getLog(ApiErrorResponse.class);

    private final int status;

    /**
     * Goes to the client as the body's detail. It is also the log text for the no-argument
     * logDebug and logWarn.
     */
    private String userMessage;

    /**
     * Built once in the constructor. Every log method returns this same instance, so the response
     * cannot change after construction.
     */
    private final WebApplicationException generatedException;

    private ApiErrorResponse(int status, String userMessage, URI type) {
        this.status = status;
        this.userMessage = userMessage;

        // Written fully qualified, since a plain Error would mean java.lang.Error. The body's
        // status is the same value as the HTTP status below, so the two always match.
        de.cynolin.api.http.spec.model.Error rfc9457Body = new de.cynolin.api.http.spec.model.Error()
            .status(status).detail(userMessage).type(type);

        Response response = new ResponseBuilderImpl().entity(rfc9457Body).type("application/problem+json").status(status)
                .build();

        // When thrown out of a JAX-RS resource method, the runtime sends the attached response as
        // is.
        this.generatedException = new WebApplicationException(response);
    }

    /**
     * Sets the request context of the current thread for subsequent logging.
     * 
     * <p>
     * Should be called near the start of any request processing.
     * 
     * @param request the request context to attach to the current thread
     */
    public static void setRequestContextForThread(ContainerRequestContext request) {
        // Pair with clearRequestDataForThread on the same thread once the request is done.
        // Otherwise a later request on that thread logs this one's method and path.
        requestThreadLocal.set(request);
    }

    /**
     * Clears the request context of the current thread, so that recycled dispatcher threads do not log data of previous requests.
     */
    public static void clearRequestDataForThread() {
        requestThreadLocal.remove();
    }

    public static ApiErrorResponse malformedRequest() {
        return new ApiErrorResponse(400, "Malformed request", ERROR_TYPE_BAD_REQUEST);
    }

    public static ApiErrorResponse missingOrInvalidCredentials() {
        return new ApiErrorResponse(401, "Missing or invalid credentials", ERROR_TYPE_UNAUTHORIZED);
    }

    public static ApiErrorResponse notAuthorizedForResource() {
        return new ApiErrorResponse(403, "Not authorized for requested resource", ERROR_TYPE_FORBIDDEN);
    }

    public static ApiErrorResponse conflict() {
        return new ApiErrorResponse(409, "Conflict", ERROR_TYPE_CONFLICT);
    }

    public static ApiErrorResponse invalidInput() {
        return new ApiErrorResponse(422, "Input rejected by validation", ERROR_TYPE_VALIDATION);
    }

    /**
     * Generates an error response with status code 422 (semantic: invalid input) and the given user message. It is recommended to not take
     * verbatim user input for error messages.
     * 
     * @param userMessage the client-facing message
     * @return the error response
     */
    public static ApiErrorResponse invalidUserInput(String userMessage) {
        return new ApiErrorResponse(422, userMessage, ERROR_TYPE_VALIDATION);
    }

    public static ApiErrorResponse internalError() {
        return internalErrorWithUserMessage("Internal server error");
    }

    /**
     * The message is sent to the client verbatim, so internal details belong in the log message
     * instead.
     */
    public static ApiErrorResponse internalErrorWithUserMessage(String userMessage) {
        return new ApiErrorResponse(500, userMessage, ERROR_TYPE_INTERNAL);
    }

    /**
     * Returns a ready-to-throw exception.
     * 
     * @return ready-to-throw exception
     */
    public RuntimeException noLogging() {
        return this.generatedException;
    }

    /**
     * Logs a message as DEBUG message, then returns the generated exception for throwing.
     */
    public RuntimeException logDebug(String logMessage) {
        sharedLog.debug(fullLogMessage(logMessage));
        return this.generatedException;
    }

    /**
     * Logs a throwable as DEBUG message, then returns the generated exception for throwing.
     */
    public RuntimeException logDebug(Throwable e) {
        // Logs the placeholder text plus the throwable's stack trace.
        return this.logDebug(LOG_MESSAGE_EXCEPTION_ONLY, e);
    }

    /**
     * Logs the user-provided error message as DEBUG message, then returns the generated exception for throwing.
     */
    public RuntimeException logDebug() {
        return this.logDebug(this.userMessage);
    }

    /**
     * Logs a message and a throwable as DEBUG message, then returns the generated exception for throwing.
     */
    public RuntimeException logDebug(String logMessage, Throwable e) {
        sharedLog.debug(fullLogMessage(logMessage), e);
        return this.generatedException;
    }

    /**
     * Logs a message as WARNING message, then returns the generated exception for throwing.
     */
    public RuntimeException logWarn(String logMessage) {
        sharedLog.warn(fullLogMessage(logMessage));
        return this.generatedException;
    }

    /**
     * Logs a throwable as WARNING message, then returns the generated exception for throwing.
     */
    public RuntimeException logWarn(Throwable e) {
        return this.logWarn(LOG_MESSAGE_EXCEPTION_ONLY, e);
    }

    /**
     * Logs the user-provided error message as WARNING message, then returns the generated exception for throwing.
     */
    public RuntimeException logWarn() {
        return this.logWarn(this.userMessage);
    }

    /**
     * Logs a message and a throwable as WARNING message, then returns the generated exception for throwing.
     */
    public RuntimeException logWarn(String logMessage, Throwable e) {
        sharedLog.warn(fullLogMessage(logMessage), e);
        return this.generatedException;
    }

    private String fullLogMessage(String logMessage) {
        // The request info starts with its own space. Example: status 400 on GET with path
        // contexts/abc gives "400 [GET /contexts/abc]: Malformed request".
        return StringUtils.format("%d%s: %s", this.status, this.generateRequestInfo(), logMessage);
    }

    private String generateRequestInfo() {
        ContainerRequestContext requestContext = requestThreadLocal.get();
        // Without an attached request, for example on other threads or after clearing, the line
        // reads "500 [No request data attached]: ...".
        if (requestContext == null) {
            return " [No request data attached]";
        } else {
            // UriInfo.getPath() is relative to the base URI, hence the added slash.
            return StringUtils.format(" [%s /%s]", requestContext.getMethod(), requestContext.getUriInfo().getPath());
        }
    }

}
