package de.cynolin.api.http.common;

import de.cynolin.core.utils.common.exception.OperationFailureException;

/**
 * Exception indicating that a user has triggered an action triggering a "create new element of type X with ID Y" but that ID is already in
 * use.
 *
 */
public class IdCollisionException extends OperationFailureException {

    private static final long serialVersionUID = -1829301209490289643L;

    /**
     * Passes the message unchanged to OperationFailureException, so code catching the base type
     * still reports it.
     */
    public IdCollisionException(String message) {
        super(message);

    }

}
