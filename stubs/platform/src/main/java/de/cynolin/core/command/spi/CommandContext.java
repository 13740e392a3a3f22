package de.cynolin.core.command.spi;

import java.io.PrintStream;

/**
 * Stand-in for the platform's command context: the parsed parameters and the output of a running command.
 */
public class CommandContext {

    private final ParsedCommandModifiers parsedModifiers;

    private final PrintStream output;

    /**
     * Creates the context with the parsed parameters and the output stream.
     */
    public CommandContext(ParsedCommandModifiers parsedModifiers, PrintStream output) {
        this.parsedModifiers = parsedModifiers;
        this.output = output;
    }

    /**
     * Returns the parsed parameters.
     */
    public ParsedCommandModifiers getParsedModifiers() {
        return parsedModifiers;
    }

    /**
     * Prints a line to the output.
     */
    public void println(Object line) {
        output.println(line);
    }
}
