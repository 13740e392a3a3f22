/*
 * Prepares a uniquely named work folder under the profile's data-management path, writes the
 * generated inputs.json and copies the stored input files into its "input" folder, then runs the
 * blueprint's tool on a daemon thread. That thread stores each regular file the tool left in
 * "output" (parsing outputs.json instead), stores the log, sets FINISHED or FAILED on the wrapper
 * and calls the callback. Errors during preparation reach the caller, while errors during the run
 * only mark the execution as failed.
 */
package de.cynolin.api.http.contexts.impl;

import de.cynolin.api.http.common.ApiContentStorageService;
import de.cynolin.api.http.contexts.ParsedContentKey;
import de.cynolin.core.component.execution.api.ToolExecutionService;
import de.cynolin.core.component.management.api.DistributedComponentEntry;
import de.cynolin.core.configuration.ConfigurationService;
import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map.Entry;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Default {@link ApiExecutionManagementService} implementation. Each execution gets a work folder holding "input/inputs.json" and its
 * input files; the tool writes "output/outputs.json" and its output files, which are then taken into content storage.
 */
@Component
public class ApiExecutionManagementServiceImpl implements ApiExecutionManagementService {

    /**
     * Only a file of this name directly in the output folder is parsed as the outputs description;
     * one in a subfolder is stored like any other output file.
     */
    private static final String OUTPUTS_JSON_FILENAME = "outputs.json";

    @Reference
    protected ConfigurationService configurationService;

    @Reference
    protected ApiContentStorageService contentStorageService;

    @Reference
    protected ToolExecutionService toolExecutionService;

    private final Log log = LogFactory.getLog(getClass());

    @Override
    public void initiateWorkflowForExecution(SingleExecutionWrapper executionWrapper,
        Consumer<SingleExecutionWrapper> completionCallback) throws OperationFailureException {
        final ExecutionStateHolder execution = executionWrapper.getExecutionStateHolder();
        // Takes the first installation in the blueprint's insertion-ordered set; the set must not
        // be empty here, since next() on an empty iterator throws NoSuchElementException.
        final DistributedComponentEntry installation = executionWrapper.getBlueprint().providingComponentInstallations.iterator().next();
        final Path workDir;
        try {
            final Path executionsDir = configurationService
                .getConfigurablePath(ConfigurationService.ConfigurablePathId.PROFILE_DATA_MANAGEMENT).toPath().resolve("api/executions");
            Files.createDirectories(executionsDir);
            // createTempDirectory makes a new folder with a unique name that starts with
            // "execution-", so parallel executions get separate folders.
            workDir = Files.createTempDirectory(executionsDir, "execution-");
            final Path inputDir = Files.createDirectory(workDir.resolve("input"));
            Files.createDirectory(workDir.resolve("output"));
            Files.writeString(inputDir.resolve("inputs.json"), execution.getGeneratedInputsJson(), StandardCharsets.UTF_8);
            // Each key is the filename inside the input folder, and the stored content for its
            // content key is copied there.
            for (Entry<String, ParsedContentKey> inputFile : execution.getInputFilesToProvide().entrySet()) {
                Files.copy(contentStorageService.getFileForContentKey(inputFile.getValue()).toPath(), inputDir.resolve(inputFile.getKey()));
            }
        } catch (IOException e) {
            throw new OperationFailureException("Failed to prepare the work folder for execution " + execution, e);
        }
        // This method returns as soon as the folder is ready; the tool runs on its own thread,
        // named with the execution id.
        final Thread thread = new Thread(() -> runTool(executionWrapper, installation, workDir, completionCallback),
            "api-execution-" + execution.getExecutionId());
        // A daemon thread does not keep the JVM from exiting while a tool is still running.
        thread.setDaemon(true);
        thread.start();
    }

    private void runTool(SingleExecutionWrapper executionWrapper, DistributedComponentEntry installation, Path workDir,
        Consumer<SingleExecutionWrapper> completionCallback) {
        final ExecutionStateHolder execution = executionWrapper.getExecutionStateHolder();
        final File logFile = workDir.resolve("execution.log").toFile();
        try {
            // Outputs are collected whatever the exit code, so a failed tool's partial outputs and
            // its log are still stored.
            final int exitCode = toolExecutionService.runCommand(installation, workDir.toFile(), logFile);
            log.debug("Tool of execution " + execution + " ended with exit code " + exitCode);
            collectOutputs(executionWrapper, workDir.resolve("output"));
            // The log is stored after the outputs, and its content key is kept in combined form.
            execution.getPersistentData().executionLogContentKey = ingest(logFile.toPath()).combinedForm;
            // An exit code of 0 gives FINISHED; any other value, such as 1, gives FAILED.
            executionWrapper.setInternalExecutionState(exitCode == 0 ? InternalExecutionState.FINISHED : InternalExecutionState.FAILED);
        } catch (IOException | InterruptedException e) {
            log.error("Failed to run the tool of execution " + execution, e);
            executionWrapper.setInternalExecutionState(InternalExecutionState.FAILED);
        }
        // Reached on both paths, on this background thread, after the final state is set.
        completionCallback.accept(executionWrapper);
    }

    private void collectOutputs(SingleExecutionWrapper executionWrapper, Path outputDir) throws IOException {
        final List<Path> outputFiles;
        // The walk is closed before any file is ingested; it also returns the folder itself and
        // its subfolders, which the regular-file filter drops.
        try (Stream<Path> files = Files.walk(outputDir)) {
            outputFiles = files.filter(Files::isRegularFile).toList();
        }
        for (Path outputFile : outputFiles) {
            // The path relative to the output folder uses '/' on every platform, so "sub\a.txt" on
            // Windows becomes "sub/a.txt" and the outputs.json check does not depend on the OS.
            final String relativePath = outputDir.relativize(outputFile).toString().replace(File.separatorChar, '/');
            if (OUTPUTS_JSON_FILENAME.equals(relativePath)) {
                try (InputStream stream = Files.newInputStream(outputFile)) {
                    executionWrapper.ingestOutputsJson(stream);
                }
            } else {
                executionWrapper.registerReceivedOutputFile(relativePath, ingest(outputFile));
            }
        }
    }

    private ParsedContentKey ingest(Path file) throws IOException {
        // Every store from this class holds the content storage's global lock, which is shared
        // with other code that locks the same object.
        synchronized (ApiContentStorageService.GLOBAL_LOCK_OBJECT) {
            try (InputStream stream = Files.newInputStream(file)) {
                return contentStorageService.ingest(stream);
            }
        }
    }
}
