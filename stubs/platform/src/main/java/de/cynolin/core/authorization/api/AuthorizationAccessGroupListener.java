package de.cynolin.core.authorization.api;

import java.util.List;

/**
 * Stand-in for the platform's listener for changes of the available authorization access groups.
 */
public interface AuthorizationAccessGroupListener {

    /**
     * Called with the new list of available access groups.
     */
    void onAvailableAuthorizationAccessGroupsChanged(List<AuthorizationAccessGroup> accessGroups);
}
