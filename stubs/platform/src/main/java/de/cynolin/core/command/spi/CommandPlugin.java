package de.cynolin.core.command.spi;

/**
 * Stand-in for the platform's command plugin: contributes console commands.
 */
public interface CommandPlugin {

    /**
     * Returns the commands this plugin provides.
     */
    MainCommandDescription[] getCommands();
}
