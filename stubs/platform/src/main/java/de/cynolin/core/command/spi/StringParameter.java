package de.cynolin.core.command.spi;

/**
 * Stand-in for the platform's string console command parameter: a parameter with a default text value.
 */
public class StringParameter extends AbstractCommandParameter {

    private final String defaultValue;

    /**
     * Creates the parameter with a default value, a name and a description.
     */
    public StringParameter(String defaultValue, String name, String description) {
        super(name, description);
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the default value.
     */
    public String getDefaultValue() {
        return defaultValue;
    }
}
