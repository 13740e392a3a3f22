package de.cynolin.core.command.spi;

import java.util.function.Consumer;

/**
 * Stand-in for the platform's sub-command description: a named console sub-command and its handler.
 */
public class SubCommandDescription {

    private final String name;

    private final String description;

    private final Consumer<CommandContext> handler;

    private final CommandModifierInfo modifierInfo;

    /**
     * Creates the description with name, description, handler and parameter info.
     */
    public SubCommandDescription(String name, String description, Consumer<CommandContext> handler,
            CommandModifierInfo modifierInfo) {
        this.name = name;
        this.description = description;
        this.handler = handler;
        this.modifierInfo = modifierInfo;
    }

    /**
     * Returns the sub-command name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the sub-command description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the handler that executes the sub-command.
     */
    public Consumer<CommandContext> getHandler() {
        return handler;
    }

    /**
     * Returns the parameter info.
     */
    public CommandModifierInfo getModifierInfo() {
        return modifierInfo;
    }
}
