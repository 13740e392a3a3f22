/*
 * Keeps, for each API context, a metadata string, a counter for execution IDs and a map from
 * execution ID to data, all in the encrypted H2 store opened by the base class. Metadata and
 * counters share one map each, keyed by context ID, while each context's executions get a store
 * map named after it. activate opens the store, then rebuilds the in-memory index of execution
 * maps from the map names and metadata keys on disk. Execution-data methods work only for indexed
 * contexts, so ensureContextStorageAvailable must have run for a context first.
 */
package de.cynolin.api.http.common.impl;

import de.cynolin.api.http.common.ApiContextsPersistenceService;
import de.cynolin.api.http.common.ApiErrorResponse;
import de.cynolin.core.configuration.ConfigurationService;
import de.cynolin.core.configuration.SecureStorageService;
import de.cynolin.core.utils.common.StringUtils;
import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.h2.mvstore.MVMap;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

/**
 * Persists data for generic "contexts" for API users. Each context handles and keeps multiple "runs" of executions, each with an ID and
 * details/metadata.
 */
@Component
public class ApiContextsPersistenceServiceImpl extends AbstractH2PersistenceServiceImpl implements ApiContextsPersistenceService {

    /**
     * Placeholder metadata for contexts that have none yet, including those recovered at startup
     * from an execution map alone.
     */
    private static final String EMPTY_JSON_DATA = "{}";

    /**
     * A context's execution map is its ID plus this suffix; startup strips it back off, so
     * "ctx1_executions" yields context "ctx1".
     */
    private static final String EXECUTION_DATA_STORAGE_MAP_NAME_SUFFIX = "_executions";

    private static final String METADATA_STORAGE_MAP_NAME = "_metadata";

    private static final String AUTO_ID_STORAGE_MAP_NAME = "_next_auto_ids";

    private static final String CONTEXTS_DB_FILENAME = "api_contexts.db";

    private static final String SECURE_STORAGE_ID_FOR_DB_ENCRYPTION_KEY = "api_contexts_db_pw";

    /**
     * Context ID to metadata; its keys are what listContextStorageIds returns.
     */
    private MVMap<String, String> contextMetadataStorage;

    /**
     * Context ID to the next execution ID to hand out; a missing entry means 1.
     */
    private MVMap<String, Long> nextAutoIdsStorage;

    /**
     * In-memory index of opened execution maps; getExecutionDataStorage consults only this, so a
     * map on disk that is not indexed cannot be reached through these methods.
     */
    private Map<String, MVMap<Long, String>> executionDataStoragesByContextId = new HashMap<>();

    public ApiContextsPersistenceServiceImpl() {
        super(CONTEXTS_DB_FILENAME, SECURE_STORAGE_ID_FOR_DB_ENCRYPTION_KEY);
    }

    @Override
    @Reference
    public void setConfigurationService(ConfigurationService configurationService) {
        super.setConfigurationService(configurationService);
    }

    @Override
    @Reference
    public void setSecureStorageService(SecureStorageService secureStorageService) {
        super.setSecureStorageService(secureStorageService);
    }

    /**
     * The store must be open before its maps are read; any failure becomes an
     * IllegalStateException, so the component fails to activate.
     */
    @Activate
    public void activate() {
        try {
            initializeEncryptedDB();
            initializeAndSynchronizeStorage();
        } catch (IOException | OperationFailureException e) {
            log.error("Failed to initialize API storage", e);
            throw new IllegalStateException(e);
        }
    }

    @Deactivate
    public void deactivate() {
        rootDB.close();
    }

    /**
     * Idempotent: adds "{}" metadata only when absent and opens the execution map only when not
     * yet indexed, so calling it again for a set-up context changes nothing.
     */
    @Override
    public void ensureContextStorageAvailable(String contextId) {
        final boolean metadataEntryPresent = contextMetadataStorage.containsKey(contextId);
        // add metadata if missing
        if (!metadataEntryPresent) {
            log.debug("Pre-creating metadata entry for context " + contextId);
            contextMetadataStorage.put(contextId, EMPTY_JSON_DATA);
        }

        if (!executionDataStoragesByContextId.containsKey(contextId)) {
            MVMap<Long, String> storage = openOrCreateExecutionDataStorage(contextId);
            executionDataStoragesByContextId.put(contextId, storage);
            log.debug("Opened persistent data storage for context " + contextId);
            // print existing executions at startup
            if (!storage.isEmpty()) {
                for (Map.Entry<Long, String> entry : storage.entrySet()) {
                    logStateOfExecutionData(contextId, entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Removes metadata and the execution map, warning for each that is missing; the ID counter is
     * kept, so a context recreated with the same ID continues its old execution numbering.
     */
    @Override
    public void deleteContextStorage(String contextId) {
        if (contextMetadataStorage.remove(contextId) == null) {
            log.warn("Received request to delete non-existing context metadata for id " + contextId);
        }
        // The store map is removed only when it was indexed; an unindexed map with that name stays
        // in the store.
        if (executionDataStoragesByContextId.remove(contextId) != null) {
            rootDB.removeMap(getExecutionDataStorageDbNameForContextId(contextId));
        } else {
            log.warn("Received request to delete non-existing execution data storage for id " + contextId);
        }
    }

    @Override
    public void updateContextMetadata(String contextId, String metadata) {
        if (!contextMetadataStorage.containsKey(contextId)) {
            throw new IllegalStateException("No entry to update");
        }
        contextMetadataStorage.put(contextId, metadata);
    }

    @Override
    public Optional<String> getContextMetadata(String contextId) {
        return Optional.ofNullable(contextMetadataStorage.get(contextId));
    }

    @Override
    public List<String> listContextStorageIds() {
        return new ArrayList<>(contextMetadataStorage.keyList());
    }

    @Override
    public long generateNextExecutionId(String contextId) {
        // Example: with no entry the call returns 1 and stores 2, and the next call returns 2. The
        // context itself is not checked, so counters can exist for IDs with no context.
        final long executionId = nextAutoIdsStorage.getOrDefault(contextId, 1L);
        nextAutoIdsStorage.put(contextId, executionId + 1L);
        return executionId;
    }

    /**
     * Fails with an internal error if the context is not indexed or the ID is already used;
     * existing data is never overwritten here.
     */
    @Override
    public void insertPersistentExecutionData(String contextId, long executionId, String data) {
        MVMap<Long, String> executionDataStorage = getExecutionDataStorage(contextId);
        if (executionDataStorage.containsKey(executionId)) {
            throw ApiErrorResponse.internalError().logWarn("Execution id " + executionId + " already present");
        }
        executionDataStorage.put(executionId, data);
        logStateOfExecutionData(contextId, executionId, data);
    }

    @Override
    public void updatePersistentExecutionData(String contextId, long executionId, String data) {
        MVMap<Long, String> executionDataStorage = getExecutionDataStorage(contextId);
        if (!executionDataStorage.containsKey(executionId)) {
            throw ApiErrorResponse.internalError().logWarn("Execution id " + executionId + " does not exist");
        }
        executionDataStorage.put(executionId, data);
        logStateOfExecutionData(contextId, executionId, data);
    }

    @Override
    public Optional<String> getExecutionData(String contextId, long executionId) {
        // An unindexed context throws, while a missing execution gives an empty Optional.
        final MVMap<Long, String> contextStorage = getExecutionDataStorage(contextId);
        return Optional.ofNullable(contextStorage.get(executionId));
    }

    @Override
    public boolean deleteExecutionData(String contextId, long executionId) {
        final MVMap<Long, String> contextStorage = getExecutionDataStorage(contextId);
        return contextStorage.remove(executionId) != null;
    }

    @Override
    public Map<Long, String> listAllExecutionData(String contextId) {
        return new HashMap<>(getExecutionDataStorage(contextId));
    }

    /**
     * Two passes: first each execution map on disk gets its context indexed and its metadata
     * filled in, then each metadata key without a map gets a new empty one. Example: maps
     * "_metadata", "_next_auto_ids", "a_executions" and "stray" with metadata key "b" index "a"
     * (adding "{}" metadata if it had none), warn about "stray" and create "b_executions".
     */
    private void initializeAndSynchronizeStorage() {
        // open default storages, and open all existing execution data storage maps file stores
        contextMetadataStorage = rootDB.openMap(METADATA_STORAGE_MAP_NAME);
        nextAutoIdsStorage = rootDB.openMap(AUTO_ID_STORAGE_MAP_NAME);
        for (final String name : rootDB.getMapNames()) {
            if (METADATA_STORAGE_MAP_NAME.equals(name) || AUTO_ID_STORAGE_MAP_NAME.equals(name)) {
                continue; // already handled above
            }
            if (!name.endsWith(EXECUTION_DATA_STORAGE_MAP_NAME_SUFFIX)) {
                log.warn("Ignoring unexpected storage map " + name);
                continue;
            }
            // extract context ID and add
            final String contextId = name.substring(0, name.length() - EXECUTION_DATA_STORAGE_MAP_NAME_SUFFIX.length());
            ensureContextStorageAvailable(contextId);
        }
        // synchronize: for all metadata entries, ensure all data storages are in place
        for (final String contextId : contextMetadataStorage.keyList()) {
            if (!executionDataStoragesByContextId.containsKey(contextId)) {
                ensureContextStorageAvailable(contextId);
            }
        }
    }

    /**
     * Throws instead of returning null, so every execution-data method fails fast for contexts
     * that were never made available.
     */
    private MVMap<Long, String> getExecutionDataStorage(String contextId) {
        final MVMap<Long, String> storage = executionDataStoragesByContextId.get(contextId);
        if (storage == null) {
            throw ApiErrorResponse.internalError()
                .logWarn("Execution data storage for non-existing context " + contextId + " requested");
            // alternatively, create a storage on the fly here?
        }
        return storage;
    }

    private MVMap<Long, String> openOrCreateExecutionDataStorage(String contextId) {
        String mapName = getExecutionDataStorageDbNameForContextId(contextId);
        // openMap creates the map when absent, so hasMap would always be true after it.
        if (!rootDB.hasMap(mapName)) { // before opening to avoid false positives
            log.debug("Creating executions storage for context " + contextId);
        }
        return rootDB.openMap(mapName);
    }

    private void logStateOfExecutionData(String contextId, long executionId, String data) {
        log.debug(StringUtils.format("Persistent data for execution %s/%d: %s", contextId, executionId, data));
    }

    // TODO is the "_executions" part needed in the ID or will deleting the context also delete the map?
    private String getExecutionDataStorageDbNameForContextId(String contextId) {
        return contextId + EXECUTION_DATA_STORAGE_MAP_NAME_SUFFIX;
    }

}
