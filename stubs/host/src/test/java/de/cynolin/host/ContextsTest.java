package de.cynolin.host;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Contexts, blueprints, executions and content over HTTP, through the program started with the example host config.
 */
class ContextsTest extends HostTestBase {

    private static final String BLUEPRINT_ID = "demo.TextStats/1.0";

    @TempDir
    static File profile;

    static String userToken;

    @BeforeAll
    static void start() throws IOException {
        startHost(profile, EXAMPLE_CONFIG);
        userToken = createUser("alice", "demo");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    @Test
    void blueprintsAndSummary() {
        final JsonNode blueprints = get("/contexts/demo/blueprints", userToken).json();
        assertEquals(1, blueprints.size());
        final JsonNode blueprint = blueprints.get(0);
        assertEquals(BLUEPRINT_ID, blueprint.get("id").asText());
        assertTrue(blueprint.get("available").asBoolean());
        assertEquals("{\"id\":\"repeat\",\"type\":\"integer\",\"required\":true}", blueprint.get("inputs").get(1).toString());
        assertEquals("{\"id\":\"report\",\"type\":\"file\"}", blueprint.get("outputs").get(2).toString());
        final JsonNode summary = get("/contexts/demo", userToken).json();
        assertEquals(blueprints, summary.get("blueprints"));
        assertTrue(summary.get("executions").isArray());
    }

    @Test
    void executions() {
        final JsonNode first = send("POST", "/contexts/demo/executions", userToken, "{\"blueprint_id\":\"" + BLUEPRINT_ID + "\"}").json();
        assertEquals("setup", first.get("state").asText());
        assertEquals("#" + first.get("id").asLong() + " Text statistics", first.get("title").asText());
        assertEquals(BLUEPRINT_ID, first.get("blueprint_information").get("id").asText());
        final JsonNode second =
            send("POST", "/contexts/demo/executions", userToken, "{\"blueprint_id\":\"" + BLUEPRINT_ID + "\",\"title\":\"mine\"}").json();
        final long secondId = second.get("id").asLong();
        assertEquals(first.get("id").asLong() + 1, secondId);
        assertEquals("mine", second.get("title").asText());
        assertEquals(422, send("POST", "/contexts/demo/executions", userToken, "{\"blueprint_id\":\"nope\"}").status());

        assertTrue(get("/contexts/demo/executions", userToken).text().contains("\"title\":\"mine\""));
        final String path = "/contexts/demo/executions/" + secondId;
        assertEquals("mine", get(path, userToken).json().get("title").asText());
        assertEquals(204, call("DELETE", path, userToken, null, null).status());
        assertEquals(422, get(path, userToken).status());
        assertFalse(get("/contexts/demo/executions", userToken).text().contains("\"title\":\"mine\""));
    }

    @Test
    void contentUploadAndDownload() {
        final byte[] content = "some content\n".getBytes(StandardCharsets.UTF_8);
        final String key = contentKey(content);
        final String offer = "[{\"content_key\":\"" + key + "\",\"available_actions\":[\"upload\"]}]";
        assertFalse(send("POST", "/contexts/demo/content-offer", userToken, offer).json().get(0).get("present").asBoolean());
        final String path = "/contexts/demo/content/" + key;
        assertEquals(204, call("PUT", path, userToken, "application/octet-stream", content).status());
        assertTrue(send("POST", "/contexts/demo/content-offer", userToken, offer).json().get(0).get("present").asBoolean());
        assertEquals(409, call("PUT", path, userToken, "application/octet-stream", content).status());
        assertArrayEquals(content, get(path, userToken).body());

        final byte[] other = "other content\n".getBytes(StandardCharsets.UTF_8);
        final String wrongKey = contentKey("different bytes".getBytes(StandardCharsets.UTF_8));
        assertEquals(422, call("PUT", "/contexts/demo/content/" + wrongKey, userToken, "application/octet-stream", other).status());
        assertEquals(422, get("/contexts/demo/content/" + key.substring(1), userToken).status());
        assertEquals(422, get("/contexts/demo/content/" + wrongKey, userToken).status());
    }

    @Test
    void temporaryContentAccessIsSingleUse() {
        final byte[] content = "shared once\n".getBytes(StandardCharsets.UTF_8);
        final String key = upload(userToken, "demo", content);
        final JsonNode urls = send("POST", "/contexts/demo/temporary-content-access", userToken,
            "[{\"content_key\":\"" + key + "\",\"filename\":\"my file.txt\"}]").json();
        assertEquals(1, urls.size());
        final String url = urls.get(0).asText();
        assertTrue(url.startsWith("/temporary-content-access/") && url.endsWith("/my+file.txt"), url);
        assertArrayEquals(content, get(url, null).body());
        assertEquals(422, get(url, null).status());
    }

    @Test
    void accessWithoutLevel() {
        final String outsiderToken = console("api create-non-user-account outsider");
        for (String path : new String[] { "/contexts/demo", "/contexts/demo/blueprints", "/contexts/demo/executions",
            "/contexts/demo/executions/1" }) {
            assertEquals(403, get(path, outsiderToken).status(), path);
            assertEquals(401, get(path, null).status(), path);
        }
        assertEquals(403, send("POST", "/contexts/demo/executions", outsiderToken, "{\"blueprint_id\":\"" + BLUEPRINT_ID + "\"}").status());
        assertEquals(403, send("POST", "/contexts/demo/content-offer", outsiderToken, "[]").status());
    }
}
