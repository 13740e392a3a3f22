package de.cynolin.api.http.common.auth;

import de.cynolin.api.http.auth.ApiBackendAuthService;
import de.cynolin.core.command.spi.AbstractCommandParameter;
import de.cynolin.core.command.spi.CommandContext;
import de.cynolin.core.command.spi.CommandModifierInfo;
import de.cynolin.core.command.spi.CommandPlugin;
import de.cynolin.core.command.spi.MainCommandDescription;
import de.cynolin.core.command.spi.ParsedCommandModifiers;
import de.cynolin.core.command.spi.ParsedStringParameter;
import de.cynolin.core.command.spi.StringParameter;
import de.cynolin.core.command.spi.SubCommandDescription;
import de.cynolin.core.utils.common.StringUtils;
import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.util.Optional;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Management commands for API admin tokens, accounts and account access levels.
 *
 */
@Component
@SuppressWarnings("checkstyle:MultipleStringLiterals")
public class ApiManagementCommandPlugin implements CommandPlugin {

    private static final String ACCOUNT_ID = "account id";
    private static final String CONTEXT_ID = "context id";
    private static final String ACCESS_LEVEL = "access level";

    /**
     * The limits in these descriptions are help text only. This class does not check the values
     * and passes them on unchanged.
     */
    private static final StringParameter ACCOUNT_ID_PARAMETER =
        new StringParameter(null, ACCOUNT_ID, "a short id identifying an account; up to 16 alphanumeric characters, starting with a letter");
    private static final StringParameter CONTEXT_ID_PARAMETER =
        new StringParameter(null, CONTEXT_ID, "an identifier consisting of 2-32 letters, numbers, or "
            + "the special characters \"_\" and \"-\"; it must start with a letter and not end with a special character");
    private static final StringParameter ACCESS_LEVEL_PARAMETER =
        new StringParameter(null, ACCESS_LEVEL, "one of the predefined access levels (currently 'admin'/'user'/'none')");

    /**
     * Injected by OSGi Declarative Services. With the default static mandatory reference, the
     * component is not activated until an ApiBackendAuthService is available.
     */
    @Reference
    private ApiBackendAuthService apiBackendAuthService;

    @Override
    public MainCommandDescription[] getCommands() {
        // The command and subcommand names are the console syntax. The order of each parameter
        // array fixes the positional indices read in the perform methods, so reordering an array
        // changes which value each handler receives.
        MainCommandDescription apiCommand = new MainCommandDescription("api", "manage API contexts and admin tokens", "",
            new SubCommandDescription[] {
                new SubCommandDescription("create-api-admin-token", "create a new admin token", this::performCreateApiAdminToken,
                    new CommandModifierInfo(new AbstractCommandParameter[0])),
                new SubCommandDescription("list-admin-tokens", "lists the ids of registered admin tokens",
                    this::performListAdminTokenIds,
                    new CommandModifierInfo(new AbstractCommandParameter[0])),
                new SubCommandDescription("delete-admin-token", "deletes a new admin token by id", this::performDeleteAdminToken,
                    new CommandModifierInfo(new AbstractCommandParameter[] { ACCOUNT_ID_PARAMETER })),
                new SubCommandDescription("create-non-user-account",
                    "create an account like a user would; not intended for creating actual user accounts",
                    this::performCreateNonUserAccount, new CommandModifierInfo(new AbstractCommandParameter[] { ACCOUNT_ID_PARAMETER })),
                new SubCommandDescription("delete-account",
                    "deletes a standard account; note that most data is stored in contexts, so this primarily removes access permissions",
                    this::performDeleteAccount, new CommandModifierInfo(new AbstractCommandParameter[] { ACCOUNT_ID_PARAMETER }))
            });

        // "set" reads account, context and level at positions 0, 1 and 2, while "revoke" uses only
        // the first two.
        MainCommandDescription apiAccessCommand = new MainCommandDescription("api-access", "manage API user access levels", "",
            new SubCommandDescription[] {
                new SubCommandDescription("set", "sets the access level for a given user and context",
                    this::performSetAccountAccess,
                    new CommandModifierInfo(
                        new AbstractCommandParameter[] { ACCOUNT_ID_PARAMETER, CONTEXT_ID_PARAMETER, ACCESS_LEVEL_PARAMETER })),
                new SubCommandDescription("revoke", "revokes access for a given user for a given context; equivalent to setting "
                    + "access level 'none'",
                    this::performRevokeAccountAccess,
                    new CommandModifierInfo(new AbstractCommandParameter[] { ACCOUNT_ID_PARAMETER, CONTEXT_ID_PARAMETER })),
                new SubCommandDescription("list", "lists all account, context and access level entries",
                    this::performListAccountAccessEntries, new CommandModifierInfo(new AbstractCommandParameter[0]))
            });

        return new MainCommandDescription[] { apiCommand, apiAccessCommand };
    }

    /**
     * Creates an API admin token. An admin token can grant api administration rights, such as managing accounts and contexts.
     * 
     * @param context command-related context information, such as console reference and command execution parameters
     */
    public void performCreateApiAdminToken(CommandContext context) {
        try {
            // the token id is always "api"
            String newToken = apiBackendAuthService.createAdminToken("api");
            // The token is only printed here, and this class keeps no copy of it.
            context.println(newToken);
        } catch (OperationFailureException e) {
            printErrorFeedbackToConsole(context, e);
        }
    }

    /**
     * Deletes an API admin token by id.
     * 
     * @param context command-related context information, such as console reference and command execution parameters
     */
    public void performDeleteAdminToken(CommandContext context) {
        try {
            ParsedCommandModifiers parameters = context.getParsedModifiers();
            // Position 0 is read as the token id. The cast relies on the declared parameter being
            // a StringParameter.
            String tokenId = ((ParsedStringParameter) parameters.getPositionalCommandParameter(0)).getResult();
            apiBackendAuthService.deleteAdminToken(tokenId);
        } catch (OperationFailureException e) {
            printErrorFeedbackToConsole(context, e);
        }
    }

    /**
     * Lists admin token ids.
     * 
     * @param context command-related context information, such as console reference and command execution parameters
     */
    public void performListAdminTokenIds(CommandContext context) {
        try {
            // Prints one id per line, and prints nothing when no admin token is registered.
            for (String entry : apiBackendAuthService.listAdminTokenIds()) {
                context.println(entry);
            }
        } catch (OperationFailureException e) {
            printErrorFeedbackToConsole(context, e);
        }
    }

    /* And for the account management: */

    /**
     * Creates a non-admin account and prints its authentication token.
     * 
     * @param context command-related context information, such as console reference and command execution parameters
     */
    void performCreateNonUserAccount(CommandContext context) {
        ParsedCommandModifiers parameters = context.getParsedModifiers();
        // Parsing happens outside the try, so a failed cast propagates instead of becoming console
        // feedback. Only OperationFailureException is turned into an error line.
        String accountId = ((ParsedStringParameter) parameters.getPositionalCommandParameter(0)).getResult();
        try {
            // The returned authentication token is printed once and not kept by this class.
            String authToken = apiBackendAuthService.createAccount(accountId);
            context.println(authToken);
        } catch (OperationFailureException e) {
            printErrorFeedbackToConsole(context, e);
        }
    }

    /**
     * Deletes an account.
     * 
     * @param context command-related context information, such as console reference and command execution parameters
     */
    void performDeleteAccount(CommandContext context) {
        ParsedCommandModifiers parameters = context.getParsedModifiers();
        String accountId = ((ParsedStringParameter) parameters.getPositionalCommandParameter(0)).getResult();
        try {
            apiBackendAuthService.deleteAccount(accountId);
        } catch (OperationFailureException e) {
            printErrorFeedbackToConsole(context, e);
        }
    }

    /**
     * Sets the access level of an (existing) account for a given context.
     * 
     * @param context command-related context information, such as console reference and command execution parameters
     */
    void performSetAccountAccess(CommandContext context) {
        ParsedCommandModifiers parameters = context.getParsedModifiers();
        String accountId = ((ParsedStringParameter) parameters.getPositionalCommandParameter(0)).getResult();
        String contextId = ((ParsedStringParameter) parameters.getPositionalCommandParameter(1)).getResult();
        String accessLevel = ((ParsedStringParameter) parameters.getPositionalCommandParameter(2)).getResult();
        try {
            // This method does no checking of its own. An OperationFailureException from the
            // service becomes console feedback.
            apiBackendAuthService.setAccountAccessLevelValue(accountId, contextId, accessLevel);
        } catch (OperationFailureException e) {
            printErrorFeedbackToConsole(context, e);
        }
    }

    /**
     * Same as above; removes any entry for account <-> context access.
     * 
     * @param context command-related context information, such as console reference and command execution parameters
     */
    void performRevokeAccountAccess(CommandContext context) {
        ParsedCommandModifiers parameters = context.getParsedModifiers();
        String accountId = ((ParsedStringParameter) parameters.getPositionalCommandParameter(0)).getResult();
        String contextId = ((ParsedStringParameter) parameters.getPositionalCommandParameter(1)).getResult();
        try {
            // Null is the revoke value. Per the command's help text, this has the same effect as
            // level 'none'.
            apiBackendAuthService.setAccountAccessLevelValue(accountId, contextId, null);
        } catch (OperationFailureException e) {
            printErrorFeedbackToConsole(context, e);
        }
    }

    void performListAccountAccessEntries(CommandContext context) {
        for (String[] line : apiBackendAuthService.listAccountContextAccessLevelTriples(Optional.empty(), Optional.empty())) {
            context.println(StringUtils.format("%s %s %s", line[0], line[1], line[2]));
        }
    }

    /**
     * Reports an error message to the command console (as "ERROR: message").
     * 
     * @param context the command context to print to
     * @param e the failure to report
     */
    private void printErrorFeedbackToConsole(CommandContext context, OperationFailureException e) {
        // Only the message is printed, without stack trace, and a null message shows as "ERROR:
        // null".
        context.println("ERROR: " + e.getMessage());
    }

}
