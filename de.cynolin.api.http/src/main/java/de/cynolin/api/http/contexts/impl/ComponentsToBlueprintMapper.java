/*
 * Turns a published component installation into blueprint data. It maps the component's internal
 * identifier to a user-facing id, then copies the display name and each input and output with a
 * mapped type. A component whose id cannot be mapped yields null, so callers can skip it.
 */
package de.cynolin.api.http.contexts.impl;

import de.cynolin.api.http.spec.model.BlueprintInputOutputType;
import de.cynolin.core.component.api.UserComponentIdMappingService;
import de.cynolin.core.component.management.api.DistributedComponentEntry;
import de.cynolin.core.component.model.api.ComponentInterface;
import de.cynolin.core.component.model.api.EndpointDefinition;
import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps published components to the data of the blueprints that represent them.
 */
public class ComponentsToBlueprintMapper {

    private final UserComponentIdMappingService userComponentIdMappingService;

    private final Log log = LogFactory.getLog(getClass());

    public ComponentsToBlueprintMapper(UserComponentIdMappingService userComponentIdMappingService) {
        this.userComponentIdMappingService = userComponentIdMappingService;
    }

    /**
     * @param componentEntry a published component installation
     * @return the blueprint data: the user-facing component id plus version as id, the display name as title, and the inputs and
     *         outputs with their types; null if the component has no user-facing id
     */
    public PersistentBlueprintData toPersistentBlueprintData(DistributedComponentEntry componentEntry) {
        final ComponentInterface componentInterface = componentEntry.getComponentInterface();
        final String externalId;
        try {
            // A failure here means the component has no user-facing id; it is only logged at debug
            // level and is not passed on.
            externalId = userComponentIdMappingService.fromInternalToExternalId(componentInterface.getIdentifier());
        } catch (OperationFailureException e) {
            log.debug("Not mapping component " + componentInterface.getIdentifierAndVersion() + ": " + e.getMessage());
            return null;
        }
        // Blueprint ids include the version, so external id "tool" at version "2.0" gives
        // "tool/2.0", and each version is its own blueprint.
        final String id = externalId + "/" + componentInterface.getVersion();
        // Inputs and outputs keep the order of the component interface, and inputs keep their
        // required flag.
        final List<PersistentBlueprintInput> inputs = componentInterface.getInputs().stream()
            .map(_input -> new PersistentBlueprintInput(_input.getName(), mapDataType(_input), _input.isRequired()))
            .toList();
        final List<PersistentBlueprintOutput> outputs = componentInterface.getOutputs().stream()
            .map(_output -> new PersistentBlueprintOutput(_output.getName(), mapDataType(_output)))
            .toList();
        // The same id string fills both of the first two constructor arguments.
        return new PersistentBlueprintData(id, id, componentInterface.getDisplayName(), inputs, outputs);
    }

    private static String mapDataType(EndpointDefinition endpoint) {
        // Only the five listed data types map to a usable type; any other type yields INVALID
        // instead of an error, so the blueprint is still produced.
        final BlueprintInputOutputType type = switch (endpoint.getDataType()) {
        case "ShortText" -> BlueprintInputOutputType.STRING;
        case "Integer" -> BlueprintInputOutputType.INTEGER;
        case "Float" -> BlueprintInputOutputType.FLOAT;
        case "Boolean" -> BlueprintInputOutputType.BOOLEAN;
        case "FileReference" -> BlueprintInputOutputType.FILE;
        default -> BlueprintInputOutputType.INVALID;
        };
        // Stored as the enum's string value, which BlueprintStateHolder turns back into the enum
        // with fromValue.
        return type.value();
    }
}
