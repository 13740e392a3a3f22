package de.cynolin.core.command.spi;

/**
 * Stand-in for the platform's command modifier info: the parameters a sub-command accepts.
 */
public class CommandModifierInfo {

    private final AbstractCommandParameter[] positionalParameters;

    /**
     * Creates the info with the positional parameters.
     */
    public CommandModifierInfo(AbstractCommandParameter[] positionalParameters) {
        this.positionalParameters = positionalParameters.clone();
    }

    /**
     * Returns the positional parameters.
     */
    public AbstractCommandParameter[] getPositionalParameters() {
        return positionalParameters.clone();
    }
}
