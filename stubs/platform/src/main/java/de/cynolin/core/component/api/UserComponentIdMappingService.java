package de.cynolin.core.component.api;

import de.cynolin.core.utils.common.exception.OperationFailureException;

/**
 * Stand-in for the platform's user component id mapping service: maps internal tool ids to user-facing ids.
 */
public class UserComponentIdMappingService {

    /** The prefix of the internal ids of user tools. */
    public static final String INTEGRATION_ID_PREFIX = "de.cynolin.integration.";

    /**
     * Returns the user-facing id for the internal id of a user tool.
     */
    public String fromInternalToExternalId(String internalId) throws OperationFailureException {
        if (internalId == null || !internalId.startsWith(INTEGRATION_ID_PREFIX)
                || internalId.length() == INTEGRATION_ID_PREFIX.length()) {
            throw new OperationFailureException("No user-facing id for component " + internalId);
        }
        return internalId.substring(INTEGRATION_ID_PREFIX.length());
    }
}
