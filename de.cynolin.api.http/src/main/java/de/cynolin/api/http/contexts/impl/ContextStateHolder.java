package de.cynolin.api.http.contexts.impl;

import de.cynolin.api.http.spec.model.BlueprintInformation;
import de.cynolin.core.authorization.api.AuthorizationAccessGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * In-memory state of a context. Guarded by the metadata lock of {@link ApiBackendContextsServiceImpl}.
 */
public class ContextStateHolder {

    /**
     * The authorization groups that make up this context.
     */
    final List<AuthorizationAccessGroup> associatedAuthGroups = new ArrayList<>();

    /**
     * All blueprints ever seen in this context, including those without a current providing installation.
     */
    final Map<String, BlueprintStateHolder> blueprintsById = new HashMap<>();

    /**
     * The executions by execution id, in ascending order.
     */
    final Map<Long, ExecutionStateHolder> executions = new TreeMap<>();

    /**
     * The available blueprints in display order; replaced as a whole on each update.
     */
    List<BlueprintInformation> blueprintInformationInDisplayOrder = List.of();
}
