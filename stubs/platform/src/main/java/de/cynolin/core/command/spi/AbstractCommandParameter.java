package de.cynolin.core.command.spi;

/**
 * Stand-in for the platform's console command parameter: a named, described parameter.
 */
public abstract class AbstractCommandParameter {

    private final String name;

    private final String description;

    /**
     * Creates the parameter with a name and a description.
     */
    public AbstractCommandParameter(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * Returns the parameter name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the parameter description.
     */
    public String getDescription() {
        return description;
    }
}
