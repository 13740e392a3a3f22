package de.cynolin.core.command.spi;

/**
 * Stand-in for the platform's main command description: a named console command with its sub-commands.
 */
public class MainCommandDescription {

    private final String name;

    private final String description;

    private final SubCommandDescription[] subCommands;

    /**
     * Creates the description with name, short and long description and sub-commands.
     */
    public MainCommandDescription(String name, String description, String longDescription,
            SubCommandDescription[] subCommands) {
        this.name = name;
        this.description = description;
        this.subCommands = subCommands.clone();
    }

    /**
     * Returns the command name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the short description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the sub-commands.
     */
    public SubCommandDescription[] getSubCommands() {
        return subCommands.clone();
    }
}
