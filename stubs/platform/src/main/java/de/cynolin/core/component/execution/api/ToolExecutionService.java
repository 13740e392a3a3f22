package de.cynolin.core.component.execution.api;

import de.cynolin.core.component.management.api.DistributedComponentEntry;
import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the platform's tool execution service: runs a tool installation's command line.
 */
public class ToolExecutionService {

    /**
     * Runs the installation's command with "sh -c" in the work directory, logging to the file, and returns its exit code.
     */
    public int runCommand(DistributedComponentEntry installation, File workDirectory, File logFile)
            throws IOException, InterruptedException {
        final ProcessBuilder builder = new ProcessBuilder("sh", "-c", installation.getCommand());
        builder.directory(workDirectory);
        builder.redirectErrorStream(true);
        builder.redirectOutput(ProcessBuilder.Redirect.appendTo(logFile));
        final Process process = builder.start();
        process.getOutputStream().close();
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            process.destroyForcibly();
            throw e;
        }
    }
}
