package de.cynolin.core.component.api;

import de.cynolin.core.component.management.api.DistributedComponentEntry;
import de.cynolin.core.component.spi.DistributedComponentKnowledgeListener;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's distributed component knowledge service: holds the current snapshot of shared tools.
 */
public class DistributedComponentKnowledgeService {

    private final List<DistributedComponentKnowledgeListener> listeners = new CopyOnWriteArrayList<>();

    private volatile DistributedComponentKnowledge currentSnapshot = new DistributedComponentKnowledge(List.of());

    /**
     * Returns the current snapshot.
     */
    public DistributedComponentKnowledge getCurrentSnapshot() {
        return currentSnapshot;
    }

    /**
     * Registers a listener for snapshot changes.
     */
    public void addListener(DistributedComponentKnowledgeListener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces the shared installations with a new snapshot and notifies every listener with it.
     */
    public void setSharedInstallations(Collection<DistributedComponentEntry> installations) {
        final DistributedComponentKnowledge snapshot = new DistributedComponentKnowledge(installations);
        currentSnapshot = snapshot;
        for (final DistributedComponentKnowledgeListener listener : listeners) {
            listener.onDistributedComponentKnowledgeChanged(snapshot);
        }
    }
}
