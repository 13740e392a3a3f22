package de.cynolin.api.http.auth;

import de.cynolin.api.http.common.IdCollisionException;
import de.cynolin.api.http.spec.model.AccountInformationResponse;
import de.cynolin.api.http.spec.model.EditableAccountInformation;
import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Manages admin tokens, accounts and their per-context access levels, and checks the tokens of requests. A token is the admin token id
 * or the account id, ":", and a random secret; only a hash of it is stored. Methods serving API requests throw
 * {@link de.cynolin.api.http.common.ApiErrorResponse} exceptions for invalid input.
 */
public interface ApiBackendAuthService {

    /**
     * Access level value granting administration of a context.
     */
    String ACCESS_LEVEL_ADMIN = "admin";

    /**
     * Access level value granting use of a context.
     */
    String ACCESS_LEVEL_USER = "user";

    /**
     * Access level value granting nothing; setting it removes the entry.
     */
    String ACCESS_LEVEL_NONE = "none";

    /**
     * @return the new admin token
     * @throws OperationFailureException if a token with this id exists already
     */
    String createAdminToken(String tokenId) throws OperationFailureException;

    /**
     * @throws OperationFailureException if no token with this id exists
     */
    void deleteAdminToken(String tokenId) throws OperationFailureException;

    /**
     * @return the ids of all admin tokens
     */
    List<String> listAdminTokenIds() throws OperationFailureException;

    /**
     * @return the new account's token
     * @throws IdCollisionException if the account id is in use
     */
    String createAccount(String accountId) throws OperationFailureException;

    /**
     * Deletes an account with its access levels and editable data.
     * 
     * @throws OperationFailureException if no such account exists
     */
    void deleteAccount(String accountId) throws OperationFailureException;

    /**
     * @return the ids of all accounts, sorted
     */
    List<String> listAccountIds();

    /**
     * Sets an account's access level for a context; null or "none" removes it.
     * 
     * @throws OperationFailureException if the account does not exist or the level is unknown
     */
    void setAccountAccessLevelValue(String accountId, String contextId, String accessLevel) throws OperationFailureException;

    /**
     * @return account id, context id and access level of each access level entry, optionally filtered by account and context
     */
    List<String[]> listAccountContextAccessLevelTriples(Optional<String> accountIdFilter, Optional<String> contextIdFilter);

    /**
     * @return the account's information, including its access levels
     */
    AccountInformationResponse getAccountInformation(String accountId) throws OperationFailureException;

    /**
     * Applies the given editable fields that are set.
     * 
     * @return the updated account information
     */
    AccountInformationResponse modifyAccountInformation(String accountId, EditableAccountInformation editableAccountInformation)
        throws OperationFailureException;

    /**
     * @return the account's access levels by context id
     */
    Map<String, String> getAccountAccessLevelValues(String accountId) throws OperationFailureException;

    /**
     * Merges the given access levels into the account's; "none" removes an entry.
     * 
     * @return the merged access levels by context id
     */
    Map<String, String> modifyAccountAccessLevelValues(String accountId, Map<String, String> accessLevelValuesToMerge)
        throws OperationFailureException;

    /**
     * @return the account id if the token is a valid account token
     */
    Optional<String> authenticateAccount(String token);

    /**
     * @return true if the token is a valid admin token
     */
    boolean authenticateAdmin(String token);
}
