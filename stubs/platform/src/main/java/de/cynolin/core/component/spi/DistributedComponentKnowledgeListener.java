package de.cynolin.core.component.spi;

import de.cynolin.core.component.api.DistributedComponentKnowledge;

/**
 * Stand-in for the platform's listener for changes of the distributed component knowledge.
 */
public interface DistributedComponentKnowledgeListener {

    /**
     * Called with the new knowledge snapshot.
     */
    void onDistributedComponentKnowledgeChanged(DistributedComponentKnowledge newSnapshot);
}
