package de.cynolin.core.utils.common.exception;

/**
 * Stand-in for the platform's checked exception signalling that an operation failed.
 */
public class OperationFailureException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception with a message.
     */
    public OperationFailureException(String message) {
        super(message);
    }

    /**
     * Creates the exception with a message and a cause.
     */
    public OperationFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
