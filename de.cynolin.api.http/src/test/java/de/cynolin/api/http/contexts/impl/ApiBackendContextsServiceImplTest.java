/*
 * Checks how the contexts service turns access group names into contexts, which published tools it
 * lists as blueprints and in what order, and which execution states it reports for stored
 * executions. Persistence and content storage run on a temporary profile. The tests set the groups
 * and installations of the authorization and component knowledge objects, and the contexts service
 * is registered as a listener on both after it is activated. Execution management is a lambda that
 * does nothing.
 */
package de.cynolin.api.http.contexts.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.cynolin.api.http.common.impl.ApiContentStorageServiceImpl;
import de.cynolin.api.http.common.impl.ApiContextsPersistenceServiceImpl;
import de.cynolin.api.http.spec.model.BlueprintInformation;
import de.cynolin.api.http.spec.model.ExecutionInformation;
import de.cynolin.api.http.spec.model.ExecutionState;
import de.cynolin.core.authorization.api.AuthorizationAccessGroup;
import de.cynolin.core.authorization.api.AuthorizationPermissionSet;
import de.cynolin.core.authorization.api.AuthorizationService;
import de.cynolin.core.component.api.DistributedComponentKnowledgeService;
import de.cynolin.core.component.api.UserComponentIdMappingService;
import de.cynolin.core.component.management.api.DistributedComponentEntry;
import de.cynolin.core.component.model.api.ComponentInterface;
import de.cynolin.core.configuration.ConfigurationService;
import de.cynolin.core.configuration.SecureStorageService;
import de.cynolin.core.datamodel.api.TypedDatumService;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tests how the contexts service derives contexts, blueprints and restored execution states. */
class ApiBackendContextsServiceImplTest {

    /**
     * The tests expect only tools whose id starts with this prefix to become blueprints. The
     * blueprint id is the rest of the id plus "/" and the version, e.g. "a.Tool/1.0".
     */
    private static final String PREFIX = "de.cynolin.integration.";

    @TempDir
    Path profile;

    private final ApiContextsPersistenceServiceImpl persistence = new ApiContextsPersistenceServiceImpl();

    private final ApiContentStorageServiceImpl contentStorage = new ApiContentStorageServiceImpl();

    private final AuthorizationService authorization = new AuthorizationService();

    private final DistributedComponentKnowledgeService knowledge = new DistributedComponentKnowledgeService();

    /**
     * Persistence and content storage are activated here. The contexts service is created later by
     * start, so a test can store data before the service activates.
     */
    @BeforeEach
    void setUp() throws Exception {
        final ConfigurationService configuration = new ConfigurationService(profile.toFile());
        persistence.setConfigurationService(configuration);
        persistence.setSecureStorageService(new SecureStorageService(profile.toFile()));
        persistence.activate();
        inject(contentStorage, configuration);
        contentStorage.activate();
    }

    @AfterEach
    void tearDown() {
        persistence.deactivate();
    }

    @Test
    void onlyMatchingGroupNamesBecomeContexts() throws Exception {
        final ApiBackendContextsServiceImpl service = start();
        // Only "api_team.alpha1" is expected to give a context, "team.alpha1". Every group holds a
        // tool, yet "ab", "demo" and "1abc" are expected to list no blueprints.
        final List<AuthorizationAccessGroup> groups =
            List.of(group("api_team.alpha1"), group("api_ab"), group("apix_demo"), group("api_1abc"));
        authorization.setAccessibleGroups(groups);
        knowledge.setSharedInstallations(groups.stream().map(g -> tool(PREFIX + "Tool", g)).toList());
        assertEquals(List.of("Tool/1.0"), ids(service.listBlueprints("team.alpha1")));
        for (final String contextId : List.of("ab", "demo", "1abc")) {
            assertEquals(List.of(), service.listBlueprints(contextId), contextId);
        }
    }

    @Test
    void listsOnlyProvidedUserToolsInIdOrder() throws Exception {
        final ApiBackendContextsServiceImpl service = start();
        final AuthorizationAccessGroup group = group("api_ctx");
        authorization.setAccessibleGroups(List.of(group));
        final DistributedComponentEntry a = tool(PREFIX + "a.Tool", group);
        final DistributedComponentEntry other = tool("other.Tool", group);
        // The installations come out of id order and include one tool without the prefix. The
        // expected list leaves that tool out and is sorted by id.
        knowledge.setSharedInstallations(List.of(tool(PREFIX + "b.Tool", group), other, a));
        assertEquals(List.of("a.Tool/1.0", "b.Tool/1.0"), ids(service.listBlueprints("ctx")));
        // Setting the installations again is expected to replace the earlier set, so after b.Tool
        // is dropped only a.Tool is listed.
        knowledge.setSharedInstallations(List.of(other, a));
        assertEquals(List.of("a.Tool/1.0"), ids(service.listBlueprints("ctx")));
    }

    @Test
    void restoresStoredStatesAndInvalidatesUnfinishedOnes() throws Exception {
        final ObjectMapper mapper = new ObjectMapper();
        final Map<Long, ExecutionState> expected = new HashMap<>();
        // The executions are stored before start, so the service can only find them through the
        // stored data when it activates.
        persistence.ensureContextStorageAvailable("ctx");
        long id = 0;
        // One execution is stored for each enum state, with ids 1 to 6. RUNNING is expected back
        // as INVALID, and every other state as its own apiState, e.g. FAILED stays FAILED.
        for (final InternalExecutionState state : InternalExecutionState.values()) {
            id++;
            persistence.insertPersistentExecutionData("ctx", id,
                mapper.writeValueAsString(new PersistentExecutionData(id, "t", "bp/1", "bp", state)));
            expected.put(id, state == InternalExecutionState.RUNNING ? ExecutionState.INVALID : state.apiState);
        }
        // Execution 99 has no stored state (null) and is also expected as INVALID.
        persistence.insertPersistentExecutionData("ctx", 99,
            mapper.writeValueAsString(new PersistentExecutionData(99, "t", "bp/1", "bp", null)));
        expected.put(99L, ExecutionState.INVALID);
        // The group api_ctx is set so that "ctx" is a context whose executions can be listed.
        authorization.setAccessibleGroups(List.of(group("api_ctx")));

        final Map<Long, ExecutionState> actual = new HashMap<>();
        for (final ExecutionInformation execution : start().listExecutions("ctx")) {
            actual.put(execution.getId(), execution.getState());
        }
        assertEquals(expected, actual);
    }

    private ApiBackendContextsServiceImpl start() throws Exception {
        final ApiBackendContextsServiceImpl service = new ApiBackendContextsServiceImpl();
        // The execution management lambda ignores both of its arguments, so nothing is ever run.
        inject(service, persistence, contentStorage, knowledge, authorization, new UserComponentIdMappingService(),
            new TypedDatumService(), (ApiExecutionManagementService) (wrapper, callback) -> { });
        service.activate();
        authorization.addListener(service);
        knowledge.addListener(service);
        return service;
    }

    /**
     * Sets every non-final field declared on the target's own class (superclasses are not scanned)
     * whose type accepts a dependency. A dependency that fits no field is skipped without error.
     * If several dependencies fit one field, the last one in the argument list wins.
     */
    private static void inject(final Object target, final Object... dependencies) throws IllegalAccessException {
        for (final Field field : target.getClass().getDeclaredFields()) {
            for (final Object dependency : dependencies) {
                // isInstance lets a field of interface or supertype type take any implementing
                // object.
                if (!Modifier.isFinal(field.getModifiers()) && field.getType().isInstance(dependency)) {
                    field.setAccessible(true);
                    field.set(target, dependency);
                }
            }
        }
    }

    private static AuthorizationAccessGroup group(final String name) {
        return new AuthorizationAccessGroup(name, name + ":fullId");
    }

    private static DistributedComponentEntry tool(final String id, final AuthorizationAccessGroup group) {
        // Every tool has version "1.0", uses its id as its name, has no inputs or outputs, has
        // permission for the one given group, and has "true" as its command string.
        return new DistributedComponentEntry(new ComponentInterface(id, "1.0", id, List.of(), List.of()),
            new AuthorizationPermissionSet(List.of(group)), "true");
    }

    private static List<String> ids(final List<BlueprintInformation> blueprints) {
        return blueprints.stream().map(BlueprintInformation::getId).toList();
    }
}
