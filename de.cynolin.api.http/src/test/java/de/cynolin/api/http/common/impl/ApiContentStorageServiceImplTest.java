/*
 * Checks the content store through its public calls on a fresh store under a temporary profile
 * folder: storing from a stream, several stores running on a thread pool, and importing an
 * uploaded file that must match a given key. Expected keys come from the sha256 helper here and
 * not from the store, and stored bytes are read back through getFileForContentKey to compare them
 * with the input.
 */
package de.cynolin.api.http.common.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.cynolin.api.http.contexts.ParsedContentKey;
import de.cynolin.core.configuration.ConfigurationService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.ws.rs.WebApplicationException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tests ingestion and verified import of the content-addressed storage. */
class ApiContentStorageServiceImplTest {

    /**
     * JUnit creates a new temporary folder for each test and removes it afterwards, so every test
     * starts with an empty store.
     */
    @TempDir
    Path profile;

    private final ApiContentStorageServiceImpl service = new ApiContentStorageServiceImpl();

    @BeforeEach
    void setUp() throws Exception {
        // The configuration service is written straight into the field and must be in place before
        // activate is called on the next line.
        service.centralConfigurationService = new ConfigurationService(profile.toFile());
        service.activate();
    }

    @Test
    void ingestStoresContentUnderItsKey() throws Exception {
        final byte[] data = "hello".getBytes(StandardCharsets.UTF_8);
        final ParsedContentKey key = service.ingest(new ByteArrayInputStream(data));
        // The combined form is expected as the lowercase hex SHA-256, a dash and the byte count:
        // "hello" is 5 UTF-8 bytes, so the key ends in "-5".
        assertEquals(sha256(data) + "-5", key.combinedForm);
        assertTrue(service.hasContentKey(key));
        assertArrayEquals(data, Files.readAllBytes(service.getFileForContentKey(key).toPath()));
    }

    @Test
    void concurrentIngestsGetTheirOwnKeys() throws Exception {
        final ExecutorService pool = Executors.newFixedThreadPool(4);
        try {
            final List<Future<Boolean>> results = new ArrayList<>();
            // There are 32 tasks of 1 MiB each (1 << 20 = 1048576 bytes). Each array is filled
            // with its own byte value from 0 to 31, so every task has different content and a
            // different expected hash, and a mixed-up result would show as false.
            for (int i = 0; i < 32; i++) {
                final byte[] data = new byte[1 << 20];
                Arrays.fill(data, (byte) i);
                results.add(pool.submit(() -> service.ingest(new ByteArrayInputStream(data)).sha256HexString.equals(sha256(data))));
            }
            for (final Future<Boolean> result : results) {
                // get rethrows a failure inside a task wrapped in ExecutionException, so the test
                // also fails when ingest throws, not only when a hash differs.
                assertTrue(result.get());
            }
        } finally {
            // shutdownNow sits in finally so the four worker threads stop even when an assertion
            // fails.
            pool.shutdownNow();
        }
    }

    @Test
    void importVerifiesSizeAndHash() throws Exception {
        final byte[] data = "hello".getBytes(StandardCharsets.UTF_8);
        // This is the correct hash of "hello" but with size 6 instead of 5; the next line has the
        // correct size 5 but the hash of "world".
        final ParsedContentKey wrongSize = new ParsedContentKey(sha256(data), 6);
        final ParsedContentKey wrongHash = new ParsedContentKey(sha256("world".getBytes(StandardCharsets.UTF_8)), 5);
        for (final ParsedContentKey key : new ParsedContentKey[] { wrongSize, wrongHash }) {
            final WebApplicationException e = assertThrows(WebApplicationException.class,
                () -> service.verifyAndImportFileForContentKey(key, upload(data)));
            // The test expects 422 for either mismatch, and expects the key to be absent from the
            // store afterwards.
            assertEquals(422, e.getResponse().getStatus());
            assertFalse(service.hasContentKey(key));
        }
        final ParsedContentKey correct = new ParsedContentKey(sha256(data), 5);
        service.verifyAndImportFileForContentKey(correct, upload(data));
        assertArrayEquals(data, Files.readAllBytes(service.getFileForContentKey(correct).toPath()));
    }

    private File upload(final byte[] data) throws Exception {
        // The upload is created inside the profile folder, so the TempDir cleanup removes it as
        // well.
        return Files.write(Files.createTempFile(profile, "upload", ".tmp"), data).toFile();
    }

    private static String sha256(final byte[] data) throws Exception {
        // HexFormat.of() writes lowercase hex without separators: 64 characters for the 32-byte
        // SHA-256 digest.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
    }
}
