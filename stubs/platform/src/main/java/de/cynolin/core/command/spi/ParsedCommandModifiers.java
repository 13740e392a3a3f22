package de.cynolin.core.command.spi;

import java.util.List;

/**
 * Stand-in for the platform's parsed command modifiers: the parameters given on a command line.
 */
public class ParsedCommandModifiers {

    private final List<ParsedStringParameter> positionalParameters;

    /**
     * Creates the modifiers from the parsed positional parameters.
     */
    public ParsedCommandModifiers(List<ParsedStringParameter> positionalParameters) {
        this.positionalParameters = List.copyOf(positionalParameters);
    }

    /**
     * Returns the positional parameter at the given index.
     */
    public ParsedStringParameter getPositionalCommandParameter(int index) {
        return positionalParameters.get(index);
    }
}
