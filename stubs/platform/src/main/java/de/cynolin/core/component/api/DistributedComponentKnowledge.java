package de.cynolin.core.component.api;

import de.cynolin.core.component.management.api.DistributedComponentEntry;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the platform's distributed component knowledge: an immutable snapshot of shared installations.
 */
public class DistributedComponentKnowledge {

    private final Collection<DistributedComponentEntry> sharedInstallations;

    /**
     * Creates a snapshot of the given shared installations.
     */
    public DistributedComponentKnowledge(Collection<DistributedComponentEntry> sharedInstallations) {
        this.sharedInstallations = List.copyOf(sharedInstallations);
    }

    /**
     * Returns the known shared installations.
     */
    public Collection<DistributedComponentEntry> getKnownSharedInstallations() {
        return sharedInstallations;
    }
}
