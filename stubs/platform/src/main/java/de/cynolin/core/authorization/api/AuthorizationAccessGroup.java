package de.cynolin.core.authorization.api;

/**
 * Stand-in for the platform's authorization access group: a named group that tools can be published to.
 */
public class AuthorizationAccessGroup {

    private final String name;

    private final String fullId;

    /**
     * Creates a group with a display name and its full id.
     */
    public AuthorizationAccessGroup(String name, String fullId) {
        this.name = name;
        this.fullId = fullId;
    }

    /**
     * Returns the display name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the full id.
     */
    public String getFullId() {
        return fullId;
    }

    /**
     * Returns the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
