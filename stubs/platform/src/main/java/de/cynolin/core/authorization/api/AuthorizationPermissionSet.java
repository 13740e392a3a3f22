package de.cynolin.core.authorization.api;

import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the platform's authorization permission set: the access groups something is published to.
 */
public class AuthorizationPermissionSet {

    private final Collection<AuthorizationAccessGroup> accessGroups;

    /**
     * Creates the set from the given access groups.
     */
    public AuthorizationPermissionSet(Collection<AuthorizationAccessGroup> accessGroups) {
        this.accessGroups = List.copyOf(accessGroups);
    }

    /**
     * Returns an unmodifiable copy of the access groups.
     */
    public Collection<AuthorizationAccessGroup> getAccessGroups() {
        return accessGroups;
    }
}
