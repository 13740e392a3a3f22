package de.cynolin.core.component.management.api;

import de.cynolin.core.authorization.api.AuthorizationPermissionSet;
import de.cynolin.core.component.model.api.ComponentInterface;

/**
 * Stand-in for the platform's distributed component entry: a published tool installation.
 */
public class DistributedComponentEntry {

    private final ComponentInterface componentInterface;

    private final AuthorizationPermissionSet permissionSet;

    private final String command;

    /**
     * Creates an entry for a tool with its interface, the groups it is published to and its command line.
     */
    public DistributedComponentEntry(ComponentInterface componentInterface, AuthorizationPermissionSet permissionSet,
            String command) {
        this.componentInterface = componentInterface;
        this.permissionSet = permissionSet;
        this.command = command;
    }

    /**
     * Returns the component interface.
     */
    public ComponentInterface getComponentInterface() {
        return componentInterface;
    }

    /**
     * Returns the permission set the installation is published with.
     */
    public AuthorizationPermissionSet getMatchingPermissionSet() {
        return permissionSet;
    }

    /**
     * Returns the shell command line that runs the tool.
     */
    public String getCommand() {
        return command;
    }
}
