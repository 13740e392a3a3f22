package de.cynolin.core.command.spi;

/**
 * Stand-in for the platform's parsed string parameter: the text given for a parameter.
 */
public class ParsedStringParameter {

    private final String result;

    /**
     * Creates the parsed parameter with its text.
     */
    public ParsedStringParameter(String result) {
        this.result = result;
    }

    /**
     * Returns the parsed text.
     */
    public String getResult() {
        return result;
    }
}
