package de.cynolin.core.datamodel.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import de.cynolin.core.datamodel.types.api.BooleanTD;
import de.cynolin.core.datamodel.types.api.FileReferenceTD;
import de.cynolin.core.datamodel.types.api.FloatTD;
import de.cynolin.core.datamodel.types.api.IntegerTD;
import de.cynolin.core.datamodel.types.api.ShortTextTD;

/**
 * Stand-in for the platform's typed datum serializer: converts typed data to and from JSON.
 */
public class TypedDatumSerializer {

    private static final String TYPE = "type";

    private static final String VALUE = "value";

    private static final String FILENAME = "filename";

    private final ObjectMapper mapper = new ObjectMapper().enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

    /**
     * Serializes the datum to its JSON form.
     */
    public String serialize(TypedDatum datum) {
        final ObjectNode node = mapper.createObjectNode();
        if (datum instanceof ShortTextTD text) {
            node.put(TYPE, "ShortText").put(VALUE, text.getShortTextValue());
        } else if (datum instanceof IntegerTD integer) {
            node.put(TYPE, "Integer").put(VALUE, integer.getIntValue());
        } else if (datum instanceof FloatTD floating) {
            node.put(TYPE, "Float").put(VALUE, floating.getFloatValue());
        } else if (datum instanceof BooleanTD bool) {
            node.put(TYPE, "Boolean").put(VALUE, bool.getBooleanValue());
        } else if (datum instanceof FileReferenceTD file) {
            node.put(TYPE, "FileReference").put(VALUE, file.getFileReference()).put(FILENAME, file.getFileName());
        } else {
            throw new IllegalArgumentException("Unsupported typed datum: " + datum);
        }
        try {
            return mapper.writeValueAsString(node);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException("Failed to serialize typed datum", e);
        }
    }

    /**
     * Deserializes a datum from its JSON form; throws IllegalArgumentException on invalid input.
     */
    public TypedDatum deserialize(String input) {
        final JsonNode root;
        try {
            root = input == null ? null : mapper.readTree(input);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Not a valid typed datum (no JSON): " + input, e);
        }
        if (!(root instanceof ObjectNode node) || !node.path(TYPE).isTextual()) {
            throw new IllegalArgumentException("Not a valid typed datum (no typed JSON object): " + input);
        }
        final String type = node.get(TYPE).asText();
        final JsonNode value = node.path(VALUE);
        final TypedDatum result = switch (type) {
            case "ShortText" -> value.isTextual() ? new ShortTextTD(value.asText()) : null;
            case "Integer" -> value.isIntegralNumber() && value.canConvertToLong() ? new IntegerTD(value.asLong()) : null;
            case "Float" -> value.isNumber() ? new FloatTD(value.asDouble()) : null;
            case "Boolean" -> value.isBoolean() ? new BooleanTD(value.asBoolean()) : null;
            case "FileReference" -> value.isTextual() && node.path(FILENAME).isTextual()
                ? new FileReferenceTD(value.asText(), node.get(FILENAME).asText()) : null;
            default -> throw new IllegalArgumentException("Unknown typed datum type '" + type + "' in: " + input);
        };
        if (result == null) {
            throw new IllegalArgumentException("Invalid value for typed datum type '" + type + "' in: " + input);
        }
        return result;
    }
}
