package de.cynolin.api.http.common;

import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Persists API-related permissions and API tokens. Structured into two logical parts:
 * 
 * <ul>
 * <li>accounts, which contain authentication data and editable data for each user account</li>
 * <li>admin tokens, which admit access to admin-associated entry points</li>
 * </ul>
 * 
 */
public interface ApiSettingsPersistenceService {

    /**
     * Adds a new admin token with the provided id.
     * 
     * @param tokenId the id to store the token for
     * @param serializedData the parameters derived from the token
     * @throws OperationFailureException if the collection/database could not be accessed
     */
    void addAdminToken(String tokenId, String serializedData) throws OperationFailureException;

    /**
     * Deletes an admin token record by the given id.
     * 
     * @param tokenId the id of the token to delete
     * @throws OperationFailureException if the collection/database could not be accessed
     */
    void deleteAdminTokenById(String tokenId) throws OperationFailureException;

    /**
     * Checks for the existence of an admin token record for the given id.
     * 
     * @param tokenId the id of the admin token to look for
     * @return true if a token with the given id is registered as admin token
     */
    boolean hasAdminToken(String tokenId);

    /**
     * Checks an admin token against the stored record for the given id. Should be safe against timing attacks.
     * 
     * @param tokenId the id to check for
     * @param serializedData the value to check
     * @return true if the given value matches the stored record
     * @throws OperationFailureException if the collection/database could not be accessed
     */
    boolean checkAdminToken(String tokenId, String serializedData) throws OperationFailureException;

    /**
     * Fetches the ids of all registered admin tokens.
     * 
     * @return a list of admin token IDs
     * @throws OperationFailureException if the collection/database could not be accessed
     */
    List<String> listAdminTokenIds() throws OperationFailureException;

    /**
     * Creates or updates the authentication entry for the given account.
     * 
     * @param accountId the account id to set the data for
     * @param serializedData the account-specific parameters required to check a request's authentication
     * @throws OperationFailureException if the collection/database could not be accessed
     */
    void addOrUpdateAccountAuthData(String accountId, String serializedData) throws OperationFailureException;

    /**
     * @param accountId the id of the account to fetch the data for
     * @return the account authentication data; should not return null
     */
    Optional<String> getAccountAuthData(String accountId);

    /**
     * Deletes the account's authentication data. This does not necessarily delete the account's other data; see
     * {@link #deleteAccountEditableData(String)}.
     * 
     * @param accountId the id of the account whose authentication data is to be deleted
     */
    void deleteAccountAuthData(String accountId);

    /**
     * Fetches the list of account ids for which entries exist.
     * 
     * @return a list of account ids
     */
    List<String> listAccountIds();

    /**
     * Returns a map of the editable properties associated with the account (not the permissions)
     * 
     * @param accountId the unique id of the account to fetch data for
     * @return a map of editable property fields and their respective (string) values; may be empty
     */
    Map<String, String> getAccountEditableData(String accountId);

    /**
     * Updates the editable properties for the given account.
     * 
     * @param accountId the unique id of the account to modify
     * @param editableFields the fields to update
     * @throws OperationFailureException if the collection/database could not be accessed
     */
    void addOrUpdateAccountEditableData(String accountId, Map<String, String> editableFields) throws OperationFailureException;

    /**
     * Deletes the editable data of an existing account.
     * 
     * @param accountId the id of the account whose editable data is to be deleted
     */
    void deleteAccountEditableData(String accountId);

}
