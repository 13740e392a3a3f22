/*
 * Checks that execution ids are counted separately for each context id. It also checks that both
 * the counter and the stored execution JSON remain when one service instance is deactivated and a
 * new one is activated on the same profile folder.
 */
package de.cynolin.api.http.common.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.cynolin.core.configuration.ConfigurationService;
import de.cynolin.core.configuration.SecureStorageService;

import java.nio.file.Path;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tests execution id generation and persistence of the contexts store across restarts. */
class ApiContextsPersistenceServiceImplTest {

    @TempDir
    Path profile;

    @Test
    void countsExecutionIdsPerContextAndKeepsDataAcrossRestart() {
        final ApiContextsPersistenceServiceImpl first = start();
        // Counters start at 1 and are independent for each context: c2 gets 1 while c1 goes on to
        // 3.
        assertEquals(1, first.generateNextExecutionId("c1"));
        assertEquals(2, first.generateNextExecutionId("c1"));
        assertEquals(1, first.generateNextExecutionId("c2"));
        assertEquals(3, first.generateNextExecutionId("c1"));
        // Storage for the context is made available before any execution data is inserted for it.
        first.ensureContextStorageAvailable("c1");
        first.insertPersistentExecutionData("c1", 1, "{\"x\":1}");
        first.deactivate();

        final ApiContextsPersistenceServiceImpl second = start();
        // After the restart c1 goes on at 4, one past the last id handed out, instead of starting
        // again at 1.
        assertEquals(4, second.generateNextExecutionId("c1"));
        assertEquals(Optional.of("{\"x\":1}"), second.getExecutionData("c1", 1));
        second.deactivate();
    }

    private ApiContextsPersistenceServiceImpl start() {
        // Each call builds and activates a new instance on the same profile folder, which imitates
        // a restart.
        final ApiContextsPersistenceServiceImpl service = new ApiContextsPersistenceServiceImpl();
        service.setConfigurationService(new ConfigurationService(profile.toFile()));
        service.setSecureStorageService(new SecureStorageService(profile.toFile()));
        service.activate();
        return service;
    }
}
