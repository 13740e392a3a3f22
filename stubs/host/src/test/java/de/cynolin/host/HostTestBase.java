package de.cynolin.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Starts the program as the README does and drives it over HTTP and the console.
 */
abstract class HostTestBase {

    static final ObjectMapper JSON = new ObjectMapper();

    static final File EXAMPLE_CONFIG = new File("example/host-config.json");

    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    static StandInHost host;

    static String baseUrl;

    /**
     * An HTTP reply.
     */
    record Reply(int status, String contentType, byte[] body) {

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonNode json() {
            try {
                return JSON.readTree(body);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    static void startHost(File profile, File config) throws IOException {
        final int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        baseUrl = "http://127.0.0.1:" + port;
        host = new StandInHost(profile, config, port);
    }

    static String console(String command) {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        host.executeCommand(command.split(" "), new PrintStream(output, true, StandardCharsets.UTF_8));
        return output.toString(StandardCharsets.UTF_8).trim();
    }

    static Reply call(String method, String path, String token, String contentType, byte[] body) {
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(baseUrl + path))
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        if (contentType != null) {
            request.header("Content-Type", contentType);
        }
        try {
            final HttpResponse<byte[]> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
            return new Reply(response.statusCode(), response.headers().firstValue("Content-Type").orElse(""), response.body());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply get(String path, String token) {
        return call("GET", path, token, null, null);
    }

    static Reply send(String method, String path, String token, String json) {
        return call(method, path, token, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static String contentKey(byte[] content) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(content)) + "-" + content.length;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uploads the content as the given account and returns its key.
     */
    static String upload(String token, String context, byte[] content) {
        final String key = contentKey(content);
        call("PUT", "/contexts/" + context + "/content/" + key, token, "application/octet-stream", content);
        return key;
    }

    /**
     * Creates an account with level user for the given context and returns its token.
     */
    static String createUser(String accountId, String context) {
        final String token = console("api create-non-user-account " + accountId);
        console("api-access set " + accountId + " " + context + " user");
        return token;
    }

    /**
     * Waits until the execution has left the states setup and running, and returns it.
     */
    static JsonNode awaitEnd(String token, String executionPath) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            final JsonNode execution = get(executionPath, token).json();
            if (!"running".equals(execution.get("state").asText())) {
                return execution;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Execution did not end: " + executionPath);
    }
}
