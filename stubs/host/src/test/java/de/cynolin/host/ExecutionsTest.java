package de.cynolin.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Submitting input runs the published tool; its outputs, output files and log appear on the execution.
 */
class ExecutionsTest extends HostTestBase {

    /**
     * Small tools of the test's own host config, each writing output/outputs.json for the integer output "n" and the file output "f".
     */
    private static final Map<String, String> TOOLS = Map.of(
        "Fails", "echo broken; exit 3",
        "NotJson", "echo 'not json' > output/outputs.json",
        "WrongType", "echo '{\"n\":[\"{\\\"type\\\":\\\"ShortText\\\",\\\"value\\\":\\\"x\\\"}\"]}' > output/outputs.json",
        "MissingFile", "echo '{\"f\":[\"{\\\"type\\\":\\\"FileReference\\\",\\\"value\\\":\\\"gone.txt\\\",\\\"filename\\\":\\\"g\\\"}\"]}'"
            + " > output/outputs.json",
        "WritesFile", "mkdir output/sub && echo written > output/sub/a.txt && echo '{\"f\":[\"{\\\"type\\\":\\\"FileReference\\\","
            + "\\\"value\\\":\\\"sub/a.txt\\\",\\\"filename\\\":\\\"a.txt\\\"}\"]}' > output/outputs.json");

    @TempDir
    static File profile;

    @TempDir
    static File configDir;

    static String userToken;

    @BeforeAll
    static void start() throws IOException {
        final StringBuilder tools = new StringBuilder();
        for (Map.Entry<String, String> tool : TOOLS.entrySet()) {
            Files.writeString(configDir.toPath().resolve(tool.getKey() + ".sh"), tool.getValue());
            tools.append(tools.isEmpty() ? "" : ",").append("{\"id\":\"de.cynolin.integration.t.").append(tool.getKey())
                .append("\",\"version\":\"1\",\"name\":\"").append(tool.getKey()).append("\",\"groups\":[\"api_demo\",\"api_tools\"],")
                .append("\"command\":\"sh '${configDir}/").append(tool.getKey()).append(".sh'\",\"inputs\":[],")
                .append("\"outputs\":[{\"name\":\"n\",\"data_type\":\"Integer\"},{\"name\":\"f\",\"data_type\":\"FileReference\"}]}");
        }
        final String exampleConfig = Files.readString(EXAMPLE_CONFIG.toPath()).replace("${configDir}", EXAMPLE_CONFIG.getAbsoluteFile().getParent());
        final JsonNode example = JSON.readTree(exampleConfig);
        final File config = new File(configDir, "host-config.json");
        Files.writeString(config.toPath(), "{\"groups\":[{\"name\":\"api_demo\",\"full_id\":\"api_demo:1\"},{\"name\":\"api_tools\",\"full_id\":"
            + "\"api_tools:2\"}],\"tools\":[" + example.get("tools").get(0) + "," + tools + "]}");
        startHost(profile, config);
        userToken = createUser("alice", "demo");
        console("api-access set alice tools user");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }

    private static String createExecution(String context, String blueprintId) {
        return "/contexts/" + context + "/executions/"
            + send("POST", "/contexts/" + context + "/executions", userToken, "{\"blueprint_id\":\"" + blueprintId + "\"}").json().get("id");
    }

    @Test
    void runsTheTool() throws InterruptedException {
        final String fileKey = upload(userToken, "demo", "one two three\n".getBytes(StandardCharsets.UTF_8));
        final String path = createExecution("demo", "demo.TextStats/1.0");
        final Reply accepted = send("POST", path + "/input", userToken, "{\"values\":{\"label\":{\"string_val\":\"hi\"},"
            + "\"repeat\":{\"int_val\":2},\"scale\":{\"float_val\":0.5},\"upper\":{\"bool_val\":true}},"
            + "\"references\":{\"text\":{\"content_key\":\"" + fileKey + "\",\"filename\":\"in.txt\"}}}");
        assertTrue(accepted.json().get("accepted").asBoolean());
        assertEquals("running", accepted.json().get("new_state").get("state").asText());

        final JsonNode execution = awaitEnd(userToken, path);
        assertEquals("finished", execution.get("state").asText());
        assertEquals("hi", execution.get("input_data").get("label").get("data").get(0).get("string_val").asText());
        assertEquals(fileKey, execution.get("input_data").get("text").get("data").get(0).get("content_key").asText());
        assertEquals("hi: 3 words", execution.get("output_data").get("summary").get("data").get(0).get("string_val").asText());
        assertEquals(3, execution.get("output_data").get("words").get("data").get(0).get("int_val").asLong());
        final String reportKey = execution.get("output_data").get("report").get("data").get(0).get("content_key").asText();
        assertEquals("HI\nHI\nwords: 3, scaled: 1.5\n", get("/contexts/demo/content/" + reportKey, userToken).text());
        final String logKey = execution.get("execution_log_content_key").asText();
        assertEquals("counted 3 words in in.txt\n", get("/contexts/demo/content/" + logKey, userToken).text());
    }

    @Test
    void rejectsInvalidInputAndStaysInSetup() {
        final String path = createExecution("demo", "demo.TextStats/1.0");
        final String valid = "\"label\":{\"string_val\":\"x\"},\"repeat\":{\"int_val\":1}";
        final String fileKey = upload(userToken, "demo", "text\n".getBytes(StandardCharsets.UTF_8));
        final String validReference = "\"text\":{\"content_key\":\"" + fileKey + "\"}";
        for (String invalid : new String[] {
            "{\"values\":{" + valid + ",\"nosuch\":{\"string_val\":\"x\"}},\"references\":{" + validReference + "}}",
            "{\"values\":{" + valid + "}}",
            "{\"values\":{\"label\":{\"string_val\":\"x\"},\"repeat\":{\"string_val\":\"1\"}},\"references\":{" + validReference + "}}",
            "{\"values\":{" + valid + "},\"references\":{" + validReference + ",\"label\":{\"content_key\":\"" + fileKey + "\"}}}",
            "{\"values\":{" + valid + "},\"references\":{\"text\":{\"content_key\":\"" + contentKey(new byte[1]) + "\"}}}" }) {
            assertEquals(422, send("POST", path + "/input", userToken, invalid).status(), invalid);
            assertEquals("setup", get(path, userToken).json().get("state").asText());
        }
        final String corrected = "{\"values\":{" + valid + "},\"references\":{" + validReference + "}}";
        assertTrue(send("POST", path + "/input", userToken, corrected).json().get("accepted").asBoolean());
        assertEquals(422, send("POST", path + "/input", userToken, corrected).status());
    }

    @Test
    void outputsJsonDecidesTheEndState() throws InterruptedException {
        final Map<String, String> expectedStates = Map.of("Fails", "failed", "NotJson", "invalid", "WrongType", "invalid",
            "MissingFile", "failed", "WritesFile", "finished");
        for (Map.Entry<String, String> expected : expectedStates.entrySet()) {
            final String path = createExecution("tools", "t." + expected.getKey() + "/1");
            assertTrue(send("POST", path + "/input", userToken, "{}").json().get("accepted").asBoolean());
            assertEquals(expected.getValue(), awaitEnd(userToken, path).get("state").asText(), expected.getKey());
        }
    }

    @Test
    void outputFileBecomesContent() throws InterruptedException {
        final String path = createExecution("tools", "t.WritesFile/1");
        send("POST", path + "/input", userToken, "{}");
        final JsonNode file = awaitEnd(userToken, path).get("output_data").get("f").get("data").get(0);
        assertEquals("a.txt", file.get("filename").asText());
        assertEquals(8, file.get("file_size").asLong());
        assertEquals("written\n", get("/contexts/tools/content/" + file.get("content_key").asText(), userToken).text());
    }
}
