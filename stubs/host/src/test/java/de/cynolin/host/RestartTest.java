package de.cynolin.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * After a restart on the same profile, accounts, tokens, content and executions are still there.
 */
class RestartTest extends HostTestBase {

    @TempDir
    File profile;

    @TempDir
    File configDir;

    @Test
    void dataSurvivesRestart() throws IOException, InterruptedException {
        final File config = new File(configDir, "host-config.json");
        Files.writeString(config.toPath(), Files.readString(EXAMPLE_CONFIG.toPath())
            .replace("${configDir}", EXAMPLE_CONFIG.getAbsoluteFile().getParent())
            .replace("\"tools\": [", "\"tools\": [{\"id\":\"de.cynolin.integration.t.Sleeps\",\"version\":\"1\",\"name\":\"Sleeps\","
                + "\"groups\":[\"api_demo\"],\"command\":\"sleep 2\",\"inputs\":[],\"outputs\":[]},"));
        startHost(profile, config);
        final String adminToken = console("api create-api-admin-token");
        final String userToken = createUser("alice", "demo");
        final byte[] content = "a b\n".getBytes(StandardCharsets.UTF_8);
        final String key = upload(userToken, "demo", content);
        final String setupPath = "/contexts/demo/executions/"
            + send("POST", "/contexts/demo/executions", userToken, "{\"blueprint_id\":\"demo.TextStats/1.0\"}").json().get("id");
        final String finishedPath = "/contexts/demo/executions/"
            + send("POST", "/contexts/demo/executions", userToken, "{\"blueprint_id\":\"demo.TextStats/1.0\"}").json().get("id");
        send("POST", finishedPath + "/input", userToken, "{\"values\":{\"label\":{\"string_val\":\"x\"},\"repeat\":{\"int_val\":1}},"
            + "\"references\":{\"text\":{\"content_key\":\"" + key + "\"}}}");
        assertEquals("finished", awaitEnd(userToken, finishedPath).get("state").asText());
        final String runningPath = "/contexts/demo/executions/"
            + send("POST", "/contexts/demo/executions", userToken, "{\"blueprint_id\":\"t.Sleeps/1\"}").json().get("id");
        assertTrue(send("POST", runningPath + "/input", userToken, "{}").json().get("accepted").asBoolean());
        host.stop();

        startHost(profile, config);
        try {
            assertEquals(200, get("/admin/accounts", adminToken).status());
            assertEquals("alice", get("/account", userToken).json().get("account_id").asText());
            assertEquals("setup", get(setupPath, userToken).json().get("state").asText());
            final JsonNode finished = get(finishedPath, userToken).json();
            assertEquals("finished", finished.get("state").asText());
            assertEquals(2, finished.get("output_data").get("words").get("data").get(0).get("int_val").asLong());
            assertEquals("invalid", get(runningPath, userToken).json().get("state").asText());
            assertEquals(new String(content, StandardCharsets.UTF_8), get("/contexts/demo/content/" + key, userToken).text());
            final long next = send("POST", "/contexts/demo/executions", userToken, "{\"blueprint_id\":\"demo.TextStats/1.0\"}").json().get("id")
                .asLong();
            assertEquals(Long.parseLong(runningPath.substring(runningPath.lastIndexOf('/') + 1)) + 1, next);
        } finally {
            host.stop();
        }
    }
}
