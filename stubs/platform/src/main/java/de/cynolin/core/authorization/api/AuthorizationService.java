package de.cynolin.core.authorization.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's authorization service: tracks the access groups accessible to the local node.
 */
public class AuthorizationService {

    private final List<AuthorizationAccessGroupListener> listeners = new CopyOnWriteArrayList<>();

    private volatile List<AuthorizationAccessGroup> currentGroups = List.of();

    /**
     * Returns a copy of the currently accessible groups.
     */
    public List<AuthorizationAccessGroup> listAccessibleGroups(boolean includeUnusableGroups) {
        return new ArrayList<>(currentGroups);
    }

    /**
     * Registers a listener for changes of the accessible groups.
     */
    public void addListener(AuthorizationAccessGroupListener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces the accessible groups and notifies every listener with the new list.
     */
    public void setAccessibleGroups(List<AuthorizationAccessGroup> groups) {
        final List<AuthorizationAccessGroup> copy = List.copyOf(groups);
        currentGroups = copy;
        for (final AuthorizationAccessGroupListener listener : listeners) {
            listener.onAvailableAuthorizationAccessGroupsChanged(copy);
        }
    }
}
