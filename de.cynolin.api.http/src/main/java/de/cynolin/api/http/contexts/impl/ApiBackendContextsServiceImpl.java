/*
 * Exposes API contexts, each derived from an authorization access group named "api_<id>", and
 * keeps per-context blueprints, executions and content transfers in memory, backed by a
 * persistence service and a content storage service. Access-group callbacks rebuild the context
 * maps, and component-knowledge callbacks rebuild each context's blueprints from the shared
 * component installations visible through those groups. Submitting input validates it against the
 * blueprint, builds inputs.json, marks the execution RUNNING and hands it to the execution
 * management service, whose callback later parses outputs.json into stored outputs and a final
 * state. Context and execution state is guarded by metadataLock, while storage access uses a
 * global storage lock, always taken after metadataLock where both are held. activate must finish
 * before callbacks are processed.
 */
package de.cynolin.api.http.contexts.impl;

import static de.cynolin.api.http.common.ApiErrorResponse.conflict;
import static de.cynolin.api.http.common.ApiErrorResponse.internalError;
import static de.cynolin.api.http.common.ApiErrorResponse.invalidInput;
import static de.cynolin.api.http.common.ApiErrorResponse.invalidUserInput;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.cynolin.api.http.common.ApiContentStorageService;
import de.cynolin.api.http.common.ApiContextsPersistenceService;
import de.cynolin.api.http.common.ApiErrorResponse;
import de.cynolin.api.http.contexts.ApiBackendContextsService;
import de.cynolin.api.http.contexts.ParsedContentKey;
import de.cynolin.api.http.spec.model.BinaryContentOffer;
import de.cynolin.api.http.spec.model.BinaryContentOfferResponse;
import de.cynolin.api.http.spec.model.BlueprintInformation;
import de.cynolin.api.http.spec.model.BlueprintInputOutputType;
import de.cynolin.api.http.spec.model.ContextSummary;
import de.cynolin.api.http.spec.model.ExecutionCreationRequest;
import de.cynolin.api.http.spec.model.ExecutionFileInputReference;
import de.cynolin.api.http.spec.model.ExecutionInformation;
import de.cynolin.api.http.spec.model.ExecutionInputOffer;
import de.cynolin.api.http.spec.model.ExecutionInputOutputValue;
import de.cynolin.api.http.spec.model.ExecutionInputResponse;
import de.cynolin.api.http.spec.model.TemporaryContentAccessRequest;
import de.cynolin.core.authorization.api.AuthorizationAccessGroup;
import de.cynolin.core.authorization.api.AuthorizationAccessGroupListener;
import de.cynolin.core.authorization.api.AuthorizationService;
import de.cynolin.core.component.api.DistributedComponentKnowledge;
import de.cynolin.core.component.api.DistributedComponentKnowledgeService;
import de.cynolin.core.component.api.UserComponentIdMappingService;
import de.cynolin.core.component.management.api.DistributedComponentEntry;
import de.cynolin.core.component.spi.DistributedComponentKnowledgeListener;
import de.cynolin.core.datamodel.api.TypedDatum;
import de.cynolin.core.datamodel.api.TypedDatumFactory;
import de.cynolin.core.datamodel.api.TypedDatumSerializer;
import de.cynolin.core.datamodel.api.TypedDatumService;
import de.cynolin.core.datamodel.types.api.BooleanTD;
import de.cynolin.core.datamodel.types.api.FileReferenceTD;
import de.cynolin.core.datamodel.types.api.FloatTD;
import de.cynolin.core.datamodel.types.api.IntegerTD;
import de.cynolin.core.datamodel.types.api.ShortTextTD;
import de.cynolin.core.utils.common.JsonUtils;
import de.cynolin.core.utils.common.StringUtils;
import de.cynolin.core.utils.common.exception.OperationFailureException;
import de.cynolin.toolkit.utils.common.IdGenerator;
import de.cynolin.toolkit.utils.common.IdGeneratorType;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component
public class ApiBackendContextsServiceImpl implements ApiBackendContextsService, AuthorizationAccessGroupListener,
    DistributedComponentKnowledgeListener {

    /**
     * Group names must be "api_" plus at least three characters: a leading letter, word characters
     * or dots, and a trailing letter or digit; group 1 is the context id. For example
     * "api_team.alpha" yields context "team.alpha", while "api_ab" and "api_x." do not match and
     * are skipped.
     */
    private static final Pattern API_AUTH_GROUP_NAME_PATTERN = Pattern.compile("api_([a-zA-Z][\\w\\.]+[a-zA-Z0-9])");

    @Reference
    protected ApiContextsPersistenceService contextsPersistenceService;

    @Reference
    protected ApiContentStorageService contentStorageService;

    @Reference
    protected DistributedComponentKnowledgeService componentKnowledgeService;

    @Reference
    protected AuthorizationService authorizationService;

    @Reference
    private UserComponentIdMappingService userComponentIdMappingService;

    @Reference
    private TypedDatumService typedDatumService;

    @Reference
    private ApiExecutionManagementService executionManagementService;

    /**
     * Every known context by id, guarded by metadataLock. Entries come from access groups or from
     * a request naming an unknown context, and nothing in this class removes them, so a context
     * whose groups disappear stays here with no auth groups and, after the next blueprint update,
     * no listed blueprints.
     */
    private Map<String, ContextStateHolder> contextStateHoldersById = new HashMap<>();

    /**
     * Map auth group full ids to their associated {@link ContextStateHolder}s. Enables faster updates from
     * {@link DistributedComponentKnowledge}, because a flat map is needed for looking up new information.
     */
    private Map<String, ContextStateHolder> contextStateHoldersByAccessGroupFullId = new HashMap<>();

    private final Map<String, PersistentContextMetadata> persistentContextData = new HashMap<>();

    /**
     * Used for component->blueprint mapping.
     */
    private final WeakHashMap<DistributedComponentEntry, PersistentBlueprintData> componentsToBlueprintDataCache = new WeakHashMap<>();

    /**
     * Guards the context, execution and token maps, the snapshot field and the callback flag. Java
     * monitors are reentrant, so the private helpers that lock it again while a public method
     * already holds it do not block.
     */
    private final Object metadataLock = new Object();

    /**
     * Shared with the storage service so that a presence check and the following import or read
     * form one atomic step. Code here takes it either alone or nested inside metadataLock, never
     * the other way round.
     */
    private final Object contentStorageLock = ApiContentStorageService.GLOBAL_LOCK_OBJECT;

    /**
     * Stores temporary content access tokens.
     */
    private final Map<String, String> contentAccessTokens = new HashMap<>();

    /**
     * Used for deferred activation.
     */
    private boolean enableCallbackProcessing = false;

    /**
     * Compared by identity in onDistributedComponentKnowledgeChanged; updateAvailableBlueprints
     * dereferences it, so it must be set before that method first runs.
     */
    private DistributedComponentKnowledge currentComponentKnowledgeSnapshot;

    /**
     * This field and the two typed datum fields are only assigned in activate and stay null until
     * then.
     */
    private ComponentsToBlueprintMapper componentsToBlueprintMapper;

    private TypedDatumFactory tdFactory;

    private TypedDatumSerializer tdSerializer;

    private final ObjectMapper jsonMapper = JsonUtils.getDefaultObjectMapper();

    private final Log log = LogFactory.getLog(getClass());

    @Activate
    public void activate() {
        // Set up outside the lock because they only depend on injected services and are needed by
        // the blueprint update below.
        componentsToBlueprintMapper = new ComponentsToBlueprintMapper(userComponentIdMappingService);
        tdFactory = typedDatumService.getFactory();
        tdSerializer = typedDatumService.getSerializer();
        synchronized (metadataLock) {
            persistentContextData.clear();
            // Contexts must exist before blueprints are mapped, because updateAvailableBlueprints
            // finds contexts through the access-group full-id map filled here.
            updateContextsFromAccessGroups(authorizationService.listAccessibleGroups(false));
            currentComponentKnowledgeSnapshot = componentKnowledgeService.getCurrentSnapshot();
            // Runs only after the snapshot above is taken, since it reads
            // getKnownSharedInstallations from it.
            updateAvailableBlueprints();
            // Set while still holding metadataLock: callbacks that arrived during activation block
            // on the lock and then see the flag true, so they are processed against the fully
            // built state.
            enableCallbackProcessing = true;
            logContextStatesSummary();
        } // TODO make updates for component knowledge changes incremental
    }

    public void deactivate() {
        // Later callbacks are ignored; contexts, executions and tokens already in memory are left
        // as they are.
        synchronized (metadataLock) {
            enableCallbackProcessing = false;
            // TODO clean up any execution processes?
        }
    }

    @Override
    public ContextSummary getContextSummary(String contextId) {
        // Each list is gathered under its own acquisition of metadataLock inside listBlueprints
        // and listExecutions.
        return new ContextSummary()
            .blueprints(listBlueprints(contextId))
            .executions(listExecutions(contextId));
    }

    @Override
    public List<BlueprintInformation> listBlueprints(String contextId) {
        synchronized (metadataLock) {
            // An unknown context id creates and persists-initializes a new context rather than
            // failing; authorization is assumed to have been checked by the caller.
            final ContextStateHolder contextState = getAndValidateContextState(contextId);

            // Returned directly: it is an unmodifiable list that updateAvailableBlueprints
            // replaces rather than mutates, so callers keep a stable view even after later
            // updates.
            return contextState.blueprintInformationInDisplayOrder;
        }
    }

    @Override
    public List<ExecutionInformation> listExecutions(String contextId) {
        synchronized (metadataLock) {
            final ContextStateHolder contextState = getAndValidateContextState(contextId);
            List<ExecutionInformation> result = new ArrayList<>(contextState.executions.size());

            // Order follows the executions map of the context holder; each entry is converted with
            // its current blueprint, if any.
            for (Map.Entry<Long, ExecutionStateHolder> entry : contextState.executions.entrySet()) {
                final ExecutionStateHolder execution = entry.getValue();
                result.add(mapExecutionDataToApiExecutionInformation(execution));
            }

            return result;
        }
    }

    @Override
    public ExecutionInformation createExecution(String contextId, ExecutionCreationRequest executionCreationRequest) {
        synchronized (metadataLock) {
            final ContextStateHolder context = getAndValidateContextState(contextId);
            // The id is obtained before the blueprint is checked, so a request with an unknown
            // blueprint id still calls the generator.
            final long executionId = contextsPersistenceService.generateNextExecutionId(contextId);
            final String blueprintId = executionCreationRequest.getBlueprintId();
            // Looks up all blueprint holders of the context, including those whose providing
            // components are currently gone; submitExecutionInput later rejects those with no
            // providers.
            final BlueprintStateHolder blueprint = context.blueprintsById.get(blueprintId);

            if (blueprint == null) {
                throw invalidUserInput("Unrecognized blueprint id: " + blueprintId).noLogging();
            }

            String title = executionCreationRequest.getTitle();
            if (StringUtils.isNullorEmpty(title)) {
                // Default title combines the new id and the blueprint title, e.g. id 7 and
                // blueprint title "Mesh" give "#7 Mesh".
                title = StringUtils.format("#%d %s", executionId, blueprint.apiInformation.getTitle());
            }

            final PersistentExecutionData persistentData = new PersistentExecutionData(
                executionId, title, blueprintId, blueprint.apiInformation.getTitle(), InternalExecutionState.SETUP);
            // Persisted before the in-memory insert, so if persistence throws, the execution is
            // not added to the context.
            contextsPersistenceService.insertPersistentExecutionData(contextId, executionId, serializeValueToJson(persistentData));
            final ExecutionStateHolder execution = new ExecutionStateHolder(context, persistentData, InternalExecutionState.SETUP);
            context.executions.put(executionId, execution);
            return mapExecutionDataToApiExecutionInformation(execution);
        }
    }

    @Override
    public ExecutionInformation getExecution(String contextId, Long executionId) {
        synchronized (metadataLock) {
            ContextStateHolder contextState = getAndValidateContextState(contextId);
            final ExecutionStateHolder execution = contextState.executions.get(executionId);
            if (execution == null) {
                throw invalidUserInput("Invalid execution id").noLogging();
            }
            return mapExecutionDataToApiExecutionInformation(execution);
        }
    }

    @Override
    public void deleteExecution(String contextId, Long executionId) {
        synchronized (metadataLock) {
            final ContextStateHolder contextState = getAndValidateContextState(contextId);
            // Removed from memory first, so even when the persistent record turns out to be absent
            // and an error is thrown, no stale in-memory entry remains.
            contextState.executions.remove(executionId); // no matter if present or not
            boolean isPresent = contextsPersistenceService.deleteExecutionData(contextId, executionId);
            if (!isPresent) {
                throw invalidUserInput("Invalid execution id").noLogging();
            }
        }
    }

    // TODO make this method asynchronous?
    @Override
    public ExecutionInputResponse submitExecutionInput(String contextId, long executionId, ExecutionInputOffer executionInputOffer) {
        // Runs entirely under metadataLock, including the workflow start, so other context
        // operations wait until the execution has been handed over or has failed to start.
        synchronized (metadataLock) {
            final ExecutionStateHolder executionHolder = getAndValidateExecutionState(contextId, executionId);
            final PersistentExecutionData persistentData = executionHolder.getPersistentData();

            // Only SETUP executions accept input; a RUNNING, FINISHED, FAILED, CANCELED or INVALID
            // execution is rejected and keeps its state.
            if (executionHolder.getState() != InternalExecutionState.SETUP) {
                throw invalidUserInput("Execution is not awaiting input at this time")
                    .logWarn("User submitted input for execution " + executionId + " while in state " + executionHolder.getState().name());
            }

            // Null when the context currently holds no blueprint with the execution's blueprint
            // id; a known blueprint without providers is reported separately as an internal error
            // with a user message.
            final BlueprintStateHolder blueprint = attemptToResolveBlueprintInformation(executionHolder);
            if (blueprint == null) {
                throw invalidUserInput(
                    String.format("Execution refers to blueprint \"%s\" which is not available at this time",
                        executionHolder.getBlueprintTitle()))
                    .logWarn(
                        String.format("User submitted input for execution %d referring to unresolvable blueprint %s/%s",
                            executionId, executionHolder.getBlueprintId(), executionHolder.getBlueprintTitle()));
            } else if (blueprint.providingComponentInstallations.isEmpty()) {
                throw ApiErrorResponse.internalErrorWithUserMessage("This blueprint is currently unavailable")
                    .logDebug("Execution of blueprint " + blueprint.getId() + " requested while no providing components are available");
            }

            // Built before validation, but only handed to the execution management service after
            // validation has succeeded and the state is RUNNING.
            final SingleExecutionWrapper executionWrapper = new SingleExecutionWrapper(executionHolder, blueprint);

            // Stored before validation so the raw offer is attached to the execution even when
            // validation throws.
            executionHolder.setProvidedInputData(executionInputOffer);

            try {
                validateAndTransformExecutionInput(executionInputOffer, blueprint, executionHolder);

                log.debug("Successfully generated inputs.json content: " + executionHolder.getGeneratedInputsJson());

                // Reached only when validation did not throw; on a validation error the state
                // stays SETUP, so the user may submit corrected input.
                updateExecutionState(contextId, executionHolder, InternalExecutionState.RUNNING);
            } finally {
                // Saved in both cases: after failure the record keeps state SETUP with inputData
                // null, because validation clears it first.
                savePersistentExecutionData(contextId, executionHolder, persistentData);
            }

            try {
                // Taken inside metadataLock, matching the lock order used elsewhere in this class.
                synchronized (contentStorageLock) {
                    executionManagementService.initiateWorkflowForExecution(executionWrapper, (_wrapper) -> {
                        // This code may be run later, asynchronously, when execution management service calls back
                        synchronized (metadataLock) {
                            try {
                                final ExecutionStateHolder executionStateHolder = _wrapper.getExecutionStateHolder();
                                executionStateHolder.getPersistentData().outputsJsonContent = _wrapper.getOutputsJsonContent();
                                processOutputsJson(contextId, _wrapper);

                                // processOutputsJson sets INVALID when outputs.json cannot be
                                // parsed; that state is then kept instead of the state reported by
                                // the wrapper.
                                if (executionStateHolder.getState() != InternalExecutionState.INVALID) {
                                    updateExecutionState(contextId, executionStateHolder, _wrapper.getInternalExecutionState());
                                }
                                savePersistentExecutionData(contextId, executionStateHolder, persistentData);
                            } catch (OperationFailureException e) {
                                final ExecutionStateHolder executionStateHolder = _wrapper.getExecutionStateHolder();
                                log.error("Error in post-execution processing", e);
                                updateExecutionState(contextId, executionStateHolder, InternalExecutionState.FAILED);
                                savePersistentExecutionData(contextId, executionStateHolder, persistentData);
                            }
                        }
                    });
                }
            } catch (OperationFailureException e) {
                // A failure to start the workflow marks the execution FAILED, but the request
                // itself still reports accepted below.
                log.debug("Exception while initiating execution " + executionId);
                updateExecutionState(contextId, executionHolder, InternalExecutionState.FAILED);
                savePersistentExecutionData(contextId, executionHolder, persistentData);
            }

            // The returned state is RUNNING or FAILED, or the final state if the callback already
            // ran on this thread.
            return new ExecutionInputResponse()
                .accepted(true)
                .newState(mapExecutionDataToApiExecutionInformation(executionHolder));
        }
    }

    @Override
    public BinaryContentOfferResponse processContentOffer(String contextId, BinaryContentOffer offer) {
        // Only reports whether the key is stored; nothing is reserved, so the client uploads
        // afterwards in a separate call.
        synchronized (contentStorageLock) {
            final boolean isPresent = contentStorageService.hasContentKey(new ParsedContentKey(offer.getContentKey()));

            return new BinaryContentOfferResponse()
                .contentKey(offer.getContentKey())
                .associationKey(offer.getAssociationKey())
                .present(isPresent);
        }
    }

    @Override
    public File processContentDownloadRequest(String contextId, String contentKey) {
        // No existence check here; processValidatedContentDownload checks presence and throws
        // invalid input for unknown keys.
        final ParsedContentKey parsedContentKey = new ParsedContentKey(contentKey);
        return processValidatedContentDownload(parsedContentKey);
    }

    @Override
    public void processContentUpload(String contextId, String contentKey, File uploadedFile) {
        final ParsedContentKey parsedContentKey = new ParsedContentKey(contentKey);
        // Presence check and import share one lock hold, so two concurrent uploads of the same key
        // cannot both import; the second one gets a conflict.
        synchronized (contentStorageLock) {
            boolean isPresent = contentStorageService.hasContentKey(parsedContentKey);
            if (isPresent) {
                throw conflict()
                    .logDebug("User tried to upload already-existing content key " + contentKey);
            } else {
                try {
                    // The storage service verifies the file against the key; an IOException
                    // becomes an internal error and the key is not reported as imported.
                    contentStorageService.verifyAndImportFileForContentKey(parsedContentKey, uploadedFile);
                } catch (IOException e) {
                    throw internalError().logWarn("Error processing uploaded file for content key " + contentKey, e);
                }
                log.debug("Successfully verified and imported data for content key " + contentKey);
            }
        }
    }

    @Override
    public String generateTemporaryContentAccessUrl(String contextId, TemporaryContentAccessRequest request) {
        // Needed because the token map is a plain HashMap shared with
        // downloadContentUsingTemporaryAccessToken.
        synchronized (metadataLock) {
            // TODO allow translating content keys in request to matching keys on this instance,
            // to provide a client-friendly way for preparing compound temporary access requests
            final String accessToken = generateContentAccessToken(request.getContentKey());
            String filename = request.getFilename();
            if (filename == null) {
                // Without a filename, the hex hash part of the parsed content key becomes the last
                // path segment.
                filename = new ParsedContentKey(request.getContentKey()).sha256HexString;
            }
            // The filename is URL-encoded as UTF-8, e.g. "a b.txt" becomes "a+b.txt", and the
            // result is a relative path "/temporary-content-access/<token>/<filename>".
            return StringUtils.format("/temporary-content-access/%s/%s", accessToken, URLEncoder.encode(filename, StandardCharsets.UTF_8));
        }
    }

    @Override
    public File downloadContentUsingTemporaryAccessToken(String accessToken) {
        synchronized (metadataLock) {
            // The token is removed before the content is checked, so a token for missing content
            // is used up even though that download fails.
            final String contentKey = validateAndConsumeContentAccessToken(accessToken);
            return processValidatedContentDownload(new ParsedContentKey(contentKey));
        }
    }

    private void processOutputsJson(String contextId, SingleExecutionWrapper wrapper) throws OperationFailureException {
        // TODO return error response properly?
        synchronized (metadataLock) {
            final ExecutionStateHolder execution = wrapper.getExecutionStateHolder();
            final PersistentExecutionData persistentData = execution.getPersistentData();
            final String outputsJsonContent = wrapper.getOutputsJsonContent();
            try {
                // Cleared first so outputs from an earlier run never mix with the new ones, also
                // when the blueprint cannot be resolved below.
                persistentData.outputData.clear();

                // Parsed into a map with untyped values; Jackson maps JSON arrays to ArrayList and
                // strings to String in this mode.
                final Map<String, Object> rawOutputsJsonMap = jsonMapper.readValue(
                    outputsJsonContent, TypeFactory.defaultInstance().constructMapType(Map.class, String.class, Object.class));

                final BlueprintStateHolder blueprint = attemptToResolveBlueprintInformation(execution);
                final PersistentBlueprintData blueprintData = blueprint != null ? blueprint.persistentData : null;
                // Returns without a state change and with empty outputs, so the callback then
                // applies the wrapper's state.
                if (blueprintData == null) {
                    log.error("Found no available blueprint for id " + execution.getBlueprintId() + ", cannot process outputs.json");
                    return;
                }

                // Driven by the blueprint's outputs, so keys in outputs.json that the blueprint
                // does not declare are ignored.
                for (PersistentBlueprintOutput output : blueprintData.outputs) {
                    final String outputId = output.getId();

                    BlueprintInputOutputType dataType;

                    try {
                        // An unknown type string becomes INVALID, and any value for that output is
                        // then skipped with a warning rather than failing the execution.
                        dataType = BlueprintInputOutputType.fromValue(output.getType());
                    } catch (IllegalArgumentException e) {
                        log.error("Failed to parse data type " + output.getType(), e);
                        dataType = BlueprintInputOutputType.INVALID; // TODO handle differently?
                    }

                    final Object singleOutputDataAsObject = rawOutputsJsonMap.get(outputId);
                    // A missing key or a JSON null both leave this output without an entry in
                    // outputData.
                    if (singleOutputDataAsObject == null) {
                        // no output value provided; TODO check if this is allowed!
                        continue;
                    }

                    if (dataType == BlueprintInputOutputType.INVALID) {
                        log.warn("Skipping existing outputs.json data for output " + outputId + " of type INVALID");
                        continue;
                    }

                    @SuppressWarnings(value = "unchecked")
                    List<String> singleOutputData = (ArrayList<String>) singleOutputDataAsObject;
                    if (singleOutputData.getClass() != ArrayList.class) {
                        throw new IllegalStateException("Unexpected outputs.json value type: " + singleOutputData.getClass());
                    }

                    // TODO check if/what to do with optional TD metadata

                    final List<PersistentInputOutputDatum> convertedSingleOutputData = new ArrayList<>(singleOutputData.size());
                    if (dataType == BlueprintInputOutputType.FILE) {
                        // Maps the file reference names used inside outputs.json to the content
                        // keys of files the workflow actually returned.
                        final Map<String, ParsedContentKey> receivedOutputFiles = wrapper.getReceivedOutputFiles();

                        for (String typedDatumString : singleOutputData) {
                            // TODO TD: check if directly deserializing file reference can work (but probably not)

                            final FileReferenceTD fileReferenceTD = (FileReferenceTD) tdSerializer.deserialize(typedDatumString);

                            final String outputsJsonFileReference = fileReferenceTD.getFileReference();
                            final String filename = fileReferenceTD.getFileName();

                            final ParsedContentKey contentKey = receivedOutputFiles.get(outputsJsonFileReference);
                            if (contentKey == null) {
                                // Propagates to the callback, which marks the execution FAILED
                                // instead of INVALID.
                                throw new OperationFailureException(
                                    "Found no registered received output file for outputs.json entry "
                                        + outputId + " with filename " + filename);
                            }

                            // Stored by combined content key plus the file name from the datum, so
                            // the file can later be downloaded through the content endpoints.
                            convertedSingleOutputData.add(PersistentInputOutputDatum.fromFileData(contentKey.combinedForm, filename));
                        }
                    } else {
                        for (String typedDatumString : singleOutputData) {
                            // this also effectively validates outputs in outputs.json
                            convertedSingleOutputData.add(
                                convertSerializedTypedDatumToPersistentDatum(typedDatumString, dataType));
                        }
                    }

                    // Replaces any entry for this id; a list may hold several datums when the
                    // array had several elements.
                    persistentData.outputData.put(outputId, convertedSingleOutputData);
                }
            } catch (JsonProcessingException | ClassCastException | IllegalArgumentException e) {
                // Covers malformed JSON, non-array values and typed datums of the wrong kind;
                // outputs already converted for earlier ids stay in outputData.
                updateExecutionState(contextId, execution, InternalExecutionState.INVALID);
                log.error("Error parsing received outputs.json; original content: " + outputsJsonContent, e);
            }
        }
    }

    private PersistentInputOutputDatum convertSerializedTypedDatumToPersistentDatum(String typedDatumString,
        BlueprintInputOutputType dataType) {
        TypedDatum typedDatum = null;
        // Deserialization is skipped for INVALID so that the switch below raises
        // IllegalStateException instead of a serializer error.
        if (dataType != BlueprintInputOutputType.INVALID) {
            typedDatum = tdSerializer.deserialize(typedDatumString);
        }

        switch (dataType) {
        case STRING:
            // Each branch casts to the datum class for the declared type; a mismatch, e.g. a
            // boolean datum for an INTEGER output, throws ClassCastException, which
            // processOutputsJson turns into INVALID.
            final String strVal = ((ShortTextTD) typedDatum).getShortTextValue();
            return PersistentInputOutputDatum.fromStringVal(strVal);
        case INTEGER:
            final long longVal = ((IntegerTD) typedDatum).getIntValue();
            return PersistentInputOutputDatum.fromIntVal(longVal);
        case FLOAT:
            final double floatVal = ((FloatTD) typedDatum).getFloatValue();
            return PersistentInputOutputDatum.fromFloatVal(floatVal);
        case BOOLEAN:
            final boolean boolVal = ((BooleanTD) typedDatum).getBooleanValue();
            return PersistentInputOutputDatum.fromBoolVal(boolVal);
        case FILE: // handled separately
            // processOutputsJson handles FILE outputs itself, so this empty datum is not produced
            // on that path.
            return new PersistentInputOutputDatum();
        case INVALID: // should have been handled beforehand
            throw new IllegalStateException();
        default:
            throw new IllegalStateException();
        }
    }

    private void updateExecutionState(String contextId, ExecutionStateHolder execution, InternalExecutionState newState) {
        final PersistentExecutionData persistentData = execution.getPersistentData();
        // Setting the current state again only logs; no persistent field changes.
        if (execution.getState() == newState) {
            log.debug("Ignoring duplicate request to set execution " + execution.getExecutionId() + " to state " + newState.name());
            return;
        }

        log.debug("Execution " + execution + " is now in state " + newState.name());
        // Updates both the in-memory state and the persisted field; callers write it out through
        // savePersistentExecutionData.
        execution.setState(newState);
        persistentData.lastKnownState = newState;
    }

    private void savePersistentExecutionData(String contextId, ExecutionStateHolder execution, PersistentExecutionData persistentData) {
        // Writes the whole record as JSON, replacing the stored version for this execution id.
        contextsPersistenceService.updatePersistentExecutionData(contextId, execution.getExecutionId(),
            serializeValueToJson(persistentData));
    }

    @Override
    public void onAvailableAuthorizationAccessGroupsChanged(List<AuthorizationAccessGroup> accessGroups) {
        synchronized (metadataLock) {
            // Groups reported before activation finished are dropped; activate reads the groups
            // itself.
            if (!enableCallbackProcessing) {
                log.debug("Ignoring access groups callback");
                return;
            }
            log.debug("Processing access groups update");
            // Blueprints are recomputed after contexts because the component-to-context mapping
            // depends on the access-group full ids just collected.
            updateContextsFromAccessGroups(accessGroups);
            updateAvailableBlueprints();
        }
    }


    @Override
    public void onDistributedComponentKnowledgeChanged(DistributedComponentKnowledge newSnapshot) {
        synchronized (metadataLock) {
            if (!enableCallbackProcessing) {
                log.debug("Ignoring components callback");
                return;
            }
            // Same object means the same snapshot, so the costly blueprint rebuild is skipped.
            if (newSnapshot == currentComponentKnowledgeSnapshot) {
                // this being the same object means nothing has changed
                log.debug("Ignoring redundant components knowledge update");
                return;
            }
            log.debug("Processing component knowledge update");
            currentComponentKnowledgeSnapshot = newSnapshot;
            updateAvailableBlueprints();
        }
    }

    private void updateContextsFromAccessGroups(List<AuthorizationAccessGroup> accessGroups) {
        synchronized (metadataLock) {
            // clear temporary lists
            for (ContextStateHolder csh : contextStateHoldersById.values()) {
                csh.associatedAuthGroups.clear();
            }
            contextStateHoldersByAccessGroupFullId.clear();

            for (AuthorizationAccessGroup authGroup : accessGroups) {
                final String authGroupName = authGroup.getName();
                final Matcher matcher = API_AUTH_GROUP_NAME_PATTERN.matcher(authGroupName);
                // Non-matching groups are ignored entirely; they neither create contexts nor
                // appear in the full-id map.
                if (!matcher.matches()) {
                    continue;
                }
                final String contextId = matcher.group(1);
                // Several groups with the same name but different full ids map to one context,
                // which collects all of them and is reachable from each full id.
                final ContextStateHolder contextState = contextStateHoldersById
                    .computeIfAbsent(contextId, _id -> initializeNewContextStateHolder(_id));
                contextState.associatedAuthGroups.add(authGroup);
                contextStateHoldersByAccessGroupFullId.put(authGroup.getFullId(), contextState);
            }
        }
        // Called outside the block above; it takes metadataLock itself.
        logContextStatesSummary();
    }

    private ContextStateHolder initializeNewContextStateHolder(String contextId) {
        synchronized (metadataLock) {
            // TODO user feedback for errors - e.g. a counter for ensureContextStorageAvailable failures
            contextsPersistenceService.ensureContextStorageAvailable(contextId);
            // TODO populate execution states, details? lazily instead?

            Map<Long, String> allExecutionData = contextsPersistenceService.listAllExecutionData(contextId);
            final ContextStateHolder context = new ContextStateHolder();

            for (Entry<Long, String> entry : allExecutionData.entrySet()) {
                try {
                    // A single undeserializable record aborts initialization of the whole context
                    // with an internal error, so the context is not added.
                    final PersistentExecutionData persistentData = jsonMapper.readValue(entry.getValue(), PersistentExecutionData.class);

                    // Blueprints are attached to contexts only by updateAvailableBlueprints, so
                    // this only logs; the execution is kept either way and may resolve its
                    // blueprint later.
                    final BlueprintStateHolder blueprint = context.blueprintsById.get(persistentData.blueprintId);
                    if (blueprint == null) {
                        log.warn(StringUtils.format("Created execution holder for execution %s/%d, but found no blueprint for id %s",
                            contextId, persistentData.executionId, persistentData.blueprintId));
                    }

                    final InternalExecutionState reconstructedState; // the general idea: on startup, do not assume success
                    // Restored states: SETUP, CANCELED, FAILED and FINISHED stay as stored;
                    // RUNNING, INVALID and a missing state become INVALID. For example, an
                    // execution stored as RUNNING at shutdown is shown as INVALID afterwards
                    // rather than assumed finished.
                    switch (persistentData.lastKnownState) {
                    case null:
                        reconstructedState = InternalExecutionState.INVALID;
                        break;
                    case SETUP:
                    case CANCELED:
                    case FAILED:
                    case FINISHED:
                        reconstructedState = persistentData.lastKnownState;
                        break;
                    case INVALID:
                    case RUNNING: // remains in error state for user
                        reconstructedState = InternalExecutionState.INVALID;
                        break;
                    default:
                        throw new IllegalStateException(persistentData.lastKnownState.name());
                    }

                    final ExecutionStateHolder execution = new ExecutionStateHolder(context, persistentData, reconstructedState);
                    context.executions.put(entry.getKey(), execution);
                } catch (JsonProcessingException e) {
                    throw ApiErrorResponse.internalError().logWarn("Error deserializing execution data " + entry.getValue(), e);
                }
            }

            return context;
        }
    }

    private ContextStateHolder getAndValidateContextState(String contextId) {
        // Callers must already hold metadataLock; this method does not lock the map read and
        // insert itself.
        ContextStateHolder contextState = contextStateHoldersById.get(contextId);
        if (contextState == null) {
            log.debug("Creating non-existing context '" + contextId + "' on request by authorized user");
            // A context requested by id but not backed by any access group still gets persistent
            // storage and loads its executions; it stays without blueprints until a group links it
            // to components.
            contextState = initializeNewContextStateHolder(contextId);
            contextStateHoldersById.put(contextId, contextState);
        }
        return contextState;
    }

    private ExecutionStateHolder getAndValidateExecutionState(String contextId, long executionId) {
        final ContextStateHolder contextState = getAndValidateContextState(contextId);
        // The context is created if needed before this lookup, so an unknown context yields the
        // same invalid-execution error as an unknown execution id.
        final ExecutionStateHolder executionState = contextState.executions.get(executionId);
        if (executionState == null) {
            throw invalidUserInput("Invalid execution id").logWarn(
                "Authenticated user requested non-existing execution " + executionId + " for context " + contextId);
        }
        return executionState;
    }

    private void updateAvailableBlueprints() {
        synchronized (metadataLock) {
            for (ContextStateHolder contextState : contextStateHoldersById.values()) {
                for (BlueprintStateHolder blueprint : contextState.blueprintsById.values()) {
                    // Provider sets are emptied for all contexts first; holders themselves are
                    // kept, so executions can still resolve a blueprint whose components have
                    // gone.
                    blueprint.providingComponentInstallations.clear();
                }
            }

            final Collection<DistributedComponentEntry> potentialComponentsForApiAccess =
                currentComponentKnowledgeSnapshot.getKnownSharedInstallations();
            final List<ContextStateHolder> componentAlreadyAddedTo = new ArrayList<>();
            for (DistributedComponentEntry componentEntry : potentialComponentsForApiAccess) {
                // Reset per component so it records which contexts this component was added to; a
                // component whose several access groups lead to one context is counted there only
                // once.
                componentAlreadyAddedTo.clear();
                // For example, a component shared with groups G1 and G2 that both map to context
                // "x" is added to x's blueprint once; a third group without a context is skipped.
                for (AuthorizationAccessGroup matchingAccessGroup : componentEntry.getMatchingPermissionSet().getAccessGroups()) {
                    final ContextStateHolder matchingContextState =
                        contextStateHoldersByAccessGroupFullId.get(matchingAccessGroup.getFullId());
                    if (matchingContextState == null || componentAlreadyAddedTo.contains(matchingContextState)) {
                        continue;
                    }

                    // Cached by component entry in a weak map, so a mapping is dropped once the
                    // entry object is no longer referenced elsewhere. A null result is not stored
                    // by computeIfAbsent, so mapping is retried on the next update.
                    final PersistentBlueprintData persistentBlueprintData = componentsToBlueprintDataCache.computeIfAbsent(
                        componentEntry, componentsToBlueprintMapper::toPersistentBlueprintData);
                    if (persistentBlueprintData == null) {
                        log.error("Failed to map component " + componentEntry.getComponentInterface().getIdentifierAndVersion()
                            + " to a blueprint representation");
                        continue;
                    }

                    // One holder per blueprint id per context; several components mapping to the
                    // same id become several providers of one blueprint.
                    BlueprintStateHolder blueprintStateHolder = matchingContextState.blueprintsById.get(persistentBlueprintData.id);
                    if (blueprintStateHolder == null) {
                        blueprintStateHolder = new BlueprintStateHolder(persistentBlueprintData);
                        matchingContextState.blueprintsById.put(persistentBlueprintData.id, blueprintStateHolder);
                    }

                    blueprintStateHolder.providingComponentInstallations.add(componentEntry);

                    componentAlreadyAddedTo.add(matchingContextState);
                }
            }

            for (ContextStateHolder contextState : contextStateHoldersById.values()) {
                for (BlueprintStateHolder blueprint : contextState.blueprintsById.values()) {
                    // Runs for all holders, including those left without providers.
                    blueprint.updateApiAvailability();
                }
                // Only blueprints with at least one provider are listed, sorted by canonical name,
                // and the list is rebuilt as a new unmodifiable list for every context.
                contextState.blueprintInformationInDisplayOrder = contextState.blueprintsById.values().stream()
                    .filter(_bp -> !_bp.providingComponentInstallations.isEmpty())
                    // ensure deterministic ordering
                    .sorted((_a, _b) -> _a.persistentData.canonicalName.compareTo(_b.persistentData.canonicalName))
                    .map(_bp -> _bp.apiInformation)
                    .collect(Collectors.toUnmodifiableList());
            }
        }
    }

    private void validateAndTransformExecutionInput(ExecutionInputOffer executionInputOffer, BlueprintStateHolder blueprint,
        ExecutionStateHolder execution) {
        // Outputs of any previous attempt are reset first, so a failing validation leaves no stale
        // inputs.json, input data or file list.
        execution.setGeneratedInputsJson(null);
        execution.getPersistentData().inputData = null;
        execution.getInputFilesToProvide().clear();

        final List<PersistentBlueprintInput> blueprintInputs = blueprint.persistentData.inputs;

        // Collectors.toMap throws IllegalStateException if the blueprint declares the same input
        // id twice, and fromValue rejects unknown type strings.
        final Map<String, BlueprintInputOutputType> inputTypesByInputId = blueprintInputs.stream()
            .collect(Collectors.toMap(PersistentBlueprintInput::getId, _pbi -> BlueprintInputOutputType.fromValue(_pbi.getType())));

        // Ids are crossed off as values or references supply them; whatever remains afterwards is
        // reported as missing.
        final Set<String> remainingRequiredInputs = blueprintInputs.stream()
            .filter(input -> input.getRequired())
            .map(input -> input.getId())
            .collect(Collectors.toSet());

        final Map<String, String> generatedInputJsonMap = new HashMap<>();
        final Map<String, List<PersistentInputOutputDatum>> persistentInputData = new HashMap<>();

        for (Entry<String, ExecutionInputOutputValue> valueEntry : executionInputOffer.getValues().entrySet()) {
            final String inputId = valueEntry.getKey();
            if (!inputTypesByInputId.containsKey(inputId)) {
                throw invalidUserInput("Submitted input field " + inputId + " does not exist in blueprint " + blueprint.getId()).logWarn();
            }

            final BlueprintInputOutputType inputType = inputTypesByInputId.get(inputId);
            final ExecutionInputOutputValue apiInputDatum = valueEntry.getValue();
            // The API value becomes a persistent datum first; the typed datum is derived from
            // that, so the stored input and inputs.json come from the same fields.
            final PersistentInputOutputDatum persistentEndpointDatum = Conversions.mapApiInputValueToPersistentDatum(apiInputDatum);

            final TypedDatum typedDatum;
            try {
                typedDatum = validateAndMapInputValue(inputId, inputType, persistentEndpointDatum, blueprint);
            } catch (RuntimeException e) {
                throw invalidUserInput("Invalid value for input field " + inputId)
                    .logDebug("Invalid value for input field " + inputId + " of blueprint " + blueprint.getId());
            }
            // inputs.json holds each input id mapped to its serialized typed datum string.
            generatedInputJsonMap.put(inputId, tdSerializer.serialize(typedDatum));

            // Stored as a single-element list so inputs share the list form used for outputs.
            persistentInputData.put(inputId, List.of(persistentEndpointDatum));
            remainingRequiredInputs.remove(inputId);
        }

        for (Entry<String, ExecutionFileInputReference> referenceEntry : executionInputOffer.getReferences().entrySet()) {
            final String inputId = referenceEntry.getKey();
            if (!inputTypesByInputId.containsKey(inputId)) {
                throw invalidUserInput("Submitted input field " + inputId + " does not exist in blueprint " + blueprint.getId()).logWarn();
            }

            final BlueprintInputOutputType inputType = inputTypesByInputId.get(inputId);

            // References are only accepted for FILE inputs; other types must be sent as values.
            if (inputType != BlueprintInputOutputType.FILE) {
                // TODO offer possibility to supply files other than for file inputs?
                // TODO reject (result state: INVALID) if these files don't get used by the tool?
                throw invalidUserInput("Input field " + inputId + " if not of type FILE").logWarn(
                    "User submitted a reference for input " + inputId + " of type " + inputType + " in blueprint " + blueprint.getId());
            }

            final ExecutionFileInputReference inputReference = referenceEntry.getValue();
            final PersistentInputOutputDatum persistentDatum = Conversions.mapApiInputReferenceToPersistentDatum(inputReference);
            final ParsedContentKey contentKey = new ParsedContentKey(persistentDatum.contentKey);

            // Throws if the content is not stored, otherwise registers the usage in the storage
            // service.
            validateAndPrepareContent(contentKey, inputId);

            // The staged file name is derived from the input id, e.g. input "mesh" becomes
            // "mesh.input"; it is also the default display filename when the reference has none.
            final String inputIdBasedFilename = inputId + ".input";
            if (StringUtils.isNullorEmpty(persistentDatum.filename)) {
                persistentDatum.filename = inputIdBasedFilename;
            }

            // Records which stored content must be placed under the staged name for the workflow.
            execution.getInputFilesToProvide().put(inputIdBasedFilename, contentKey);
            // The inputs.json entry is a file reference datum carrying the staged name and the
            // display filename.
            generatedInputJsonMap.put(inputId, tdSerializer.serialize(tdFactory.createFileReference(inputIdBasedFilename, persistentDatum.filename)));
            // If the same input id was also sent as a value, this reference entry replaces it,
            // both here and in inputs.json.
            persistentInputData.put(inputId, List.of(persistentDatum));

            remainingRequiredInputs.remove(inputId);
        }

        // Example: with required inputs {a, b} and only a submitted, the request fails listing
        // [b], and the cleared execution fields stay empty.
        if (!remainingRequiredInputs.isEmpty()) {
            throw invalidUserInput("Missing data for one or more required inputs for blueprint \"" + blueprint.getId() + "\": "
                + Arrays.toString(remainingRequiredInputs.toArray())).logDebug();
        }

        // Only reached when every check passed, so both fields are set together or not at all.
        execution.setGeneratedInputsJson(serializeValueToJson(generatedInputJsonMap));
        execution.getPersistentData().inputData = persistentInputData;
    }

    private void validateAndPrepareContent(ParsedContentKey contentKey, String inputId) {
        // TODO add support for access tokens to only allow using properly authenticated content?
        // TODO add support for making input value keys available to all other users of this instance?
        synchronized (contentStorageLock) {
            // Checked and registered under one storage lock hold, so the content is still present
            // when its usage is registered.
            if (!contentStorageService.hasContentKey(contentKey)) {
                // TODO offer cloud upload hint if known key?
                throw invalidUserInput("Content key " + contentKey
                    + " for input " + inputId + " is not present on the server; use the offer and upload operation before submitting references as input")
                        // TODO better content key encoding? original separates hash and filename
                        .logDebug();
            }

            contentStorageService.registerUsage(contentKey);
        }
    }

    private TypedDatum validateAndMapInputValue(String inputId, BlueprintInputOutputType inputType, PersistentInputOutputDatum inputWrapper,
        BlueprintStateHolder blueprint) {
        // TODO document valid data encoding
        TypedDatum result;
        // Each supported type requires its matching field of the persistent datum; e.g. an INTEGER
        // input with intVal null, such as when a string was sent, is rejected, while FILE falls to
        // the default branch.
        switch (inputType) {
        case STRING:
            final String strValue = inputWrapper.stringVal;
            if (strValue == null) {
                throw errorResponseForMissingTypedValue(inputId, "string", blueprint.apiInformation);
            }
            result = tdFactory.createShortText(strValue);
            break;
        case INTEGER:
            final Long int64Value = inputWrapper.intVal;
            if (int64Value == null) {
                throw errorResponseForMissingTypedValue(inputId, "integer", blueprint.apiInformation);
            }
            result = tdFactory.createInteger(int64Value);
            break;
        case FLOAT:
            final Double floatValue = inputWrapper.floatVal;
            if (floatValue == null) {
                throw errorResponseForMissingTypedValue(inputId, "float", blueprint.apiInformation);
            }
            result = tdFactory.createFloat(floatValue);
            break;
        case BOOLEAN:
            final Boolean boolValue = inputWrapper.boolVal;
            if (boolValue == null) {
                throw errorResponseForMissingTypedValue(inputId, "boolean", blueprint.apiInformation);
            }
            result = tdFactory.createBoolean(boolValue);
            break;
        default:
            throw invalidUserInput(
                "Unsupported or unrecognized data type in field " + inputId + " for blueprint " + blueprint.getId()).logWarn();
        }
        return result;
    }

    private String generateContentAccessToken(String contentKey) {
        // 64 random characters from the secure generator, base64url so the token can be used
        // directly as a URL path segment.
        final String accessToken = IdGenerator.createRandomBase64UrlString(64, IdGeneratorType.SECURE);
        // The plain HashMap requires callers to hold metadataLock; entries leave it only when
        // validateAndConsumeContentAccessToken redeems them.
        contentAccessTokens.put(accessToken, contentKey);
        return accessToken;
    }

    private String validateAndConsumeContentAccessToken(String accessKey) {
        // Removing while reading makes each token single use: a second download with the same
        // token fails.
        final String contentKey = contentAccessTokens.remove(accessKey);
        if (contentKey != null) {
            return contentKey;
        } else {
            throw invalidUserInput("Invalid or expired access token").logWarn(
                "User attempted to use an invalid or expired content access token: " + accessKey);
        }
    }

    private File processValidatedContentDownload(ParsedContentKey contentKey) {
        synchronized (contentStorageLock) {
            // Presence check and file lookup share one lock hold so the key cannot disappear in
            // between.
            final boolean isPresent = contentStorageService.hasContentKey(contentKey);
            if (!isPresent) {
                throw invalidInput().logWarn("User tried to download non-existing content key " + contentKey.combinedForm);
            }

            return contentStorageService.getFileForContentKey(contentKey);
        }
    }

    // -------------------------------------------------------------------
    // Conversion helper methods
    // -------------------------------------------------------------------

    private RuntimeException errorResponseForMissingTypedValue(String inputId, String typeInfoString,
        BlueprintInformation blueprint) {
        // The type name is joined into the format string, and the two %s placeholders receive the
        // input id and blueprint id. The error is returned rather than thrown so that callers
        // write throw and the compiler sees the branch end.
        return invalidUserInput(StringUtils.format(
            "Expected a value of type \"" + typeInfoString + "\" for input \"%s\" of blueprint \"%s\"", inputId, blueprint.getId()))
                .logDebug();
    }

    private ExecutionInformation mapExecutionDataToApiExecutionInformation(ExecutionStateHolder execution) {
        final PersistentExecutionData persistentData = execution.getPersistentData();

        // Resolved again on every call, so the result reflects the blueprints known now, not those
        // known when the execution was created.
        final BlueprintStateHolder blueprint = attemptToResolveBlueprintInformation(execution);

        final ExecutionInformation executionInformation = new ExecutionInformation()
            .id(execution.getExecutionId())
            .title(execution.getTitle())
            .blueprintId(execution.getBlueprintId())
            .blueprintTitle(execution.getBlueprintTitle())
            .state(execution.getState().apiState)
            .executionLogContentKey(execution.getPersistentData().executionLogContentKey);

        // Endpoint data conversion needs the blueprint's input and output definitions, so without
        // a resolvable blueprint inputs and outputs are left out.
        if (blueprint != null) {
            executionInformation
                .inputData(Conversions.mapPersistentEndpointDataToApiForm(persistentData.inputData, blueprint.persistentData.inputs))
                .outputData(Conversions.mapPersistentEndpointDataToApiForm(persistentData.outputData, blueprint.persistentData.outputs));
        }

        // Blueprint metadata is only attached while the execution still awaits input.
        if (execution.getState() == InternalExecutionState.SETUP && blueprint != null) {
            // include blueprint info to enable UI representation of endpoint metadata
            executionInformation.blueprintInformation(blueprint.apiInformation);
        }

        return executionInformation;
    }

    private BlueprintStateHolder attemptToResolveBlueprintInformation(ExecutionStateHolder execution) {
        // Null if the execution's context has no blueprint holder with that id, e.g. after a
        // restart before any component provided it.
        synchronized (metadataLock) {
            return execution.getContext().blueprintsById.get(execution.getBlueprintId());
        }
    }

    // -------------------------------------------------------------------
    // Other helper methods
    // -------------------------------------------------------------------

    private void logContextStatesSummary() {
        // Only emits debug output and is called after every access-group update and at activation.
        synchronized (metadataLock) {
            log.debug("New context states:");
            for (Entry<String, ContextStateHolder> e : contextStateHoldersById.entrySet()) {
                final ContextStateHolder data = e.getValue();
                log.debug(StringUtils.format("  Context '%s': auth group(s) %s",
                    e.getKey(), Arrays.toString(data.associatedAuthGroups.toArray())));
            }
        }
    }

    private String serializeValueToJson(Object input) {
        try {
            // Used for persistent execution records and inputs.json; a serialization failure
            // becomes an internal error response.
            return jsonMapper.writeValueAsString(input);
        } catch (JsonProcessingException e) {
            throw internalError().logWarn("Error serializing a value to JSON", e);
        }
    }

}
