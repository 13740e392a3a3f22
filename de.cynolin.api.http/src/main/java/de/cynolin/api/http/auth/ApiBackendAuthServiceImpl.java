/*
 * Keeps admin tokens, accounts and per-account editable data in ApiSettingsPersistenceService and
 * checks tokens against them. A token is its id, a colon and a random secret; only its SHA-256 hex
 * digest is stored, so the plain token exists only in the return value of the create methods. An
 * account record is loaded fresh by loadAccount on each call, changed in memory, then written back
 * whole by storeAccount. The methods that write are synchronized on this instance, so their
 * read-modify-write sequences do not interleave with each other; the reading methods are not
 * synchronized.
 */
package de.cynolin.api.http.auth;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.cynolin.api.http.common.ApiErrorResponse;
import de.cynolin.api.http.common.ApiSettingsPersistenceService;
import de.cynolin.api.http.common.IdCollisionException;
import de.cynolin.api.http.spec.model.AccountInformationResponse;
import de.cynolin.api.http.spec.model.EditableAccountInformation;
import de.cynolin.core.utils.common.JsonUtils;
import de.cynolin.core.utils.common.StringUtils;
import de.cynolin.core.utils.common.exception.OperationFailureException;
import de.cynolin.toolkit.utils.common.IdGenerator;
import de.cynolin.toolkit.utils.common.IdGeneratorType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

/**
 * Default {@link ApiBackendAuthService} implementation on {@link ApiSettingsPersistenceService}. An account's stored authentication
 * data is a JSON object holding the SHA-256 of its token and its access levels.
 */
@Component
public class ApiBackendAuthServiceImpl implements ApiBackendAuthService {

    /**
     * Key of the contact email in the account's editable-data map.
     */
    private static final String CONTACT_EMAIL_FIELD = "contact_email";

    /**
     * Number of random bytes in a token's secret part, before Base64url encoding.
     */
    private static final int TOKEN_SECRET_BYTES = 32;

    /**
     * Includes none because callers may pass it to remove an entry, but putAccessLevel never
     * stores it. Set.of throws on contains(null), so callers test for null first.
     */
    private static final Set<String> VALID_ACCESS_LEVELS = Set.of(ACCESS_LEVEL_ADMIN, ACCESS_LEVEL_USER, ACCESS_LEVEL_NONE);

    @Reference
    protected ApiSettingsPersistenceService settingsPersistenceService;

    private final ObjectMapper jsonMapper = JsonUtils.getDefaultObjectMapper();

    /**
     * The stored authentication data of an account.
     */
    public static class AccountAuthData {

        /**
         * Lowercase hex SHA-256 of the full token, including the id and the colon, as produced by
         * DigestUtils.sha256Hex.
         */
        public String tokenHash;

        /**
         * Maps context id to level; entries are only ever user or admin. The TreeMap keeps them
         * sorted by context id when the record is built here.
         */
        public Map<String, String> accessLevels = new TreeMap<>();
    }

    @Override
    public synchronized String createAdminToken(String tokenId) throws OperationFailureException {
        // The hash covers the whole token, so authenticateAdmin must hash the full string it
        // receives.
        final String token = generateToken(tokenId);
        settingsPersistenceService.addAdminToken(tokenId, DigestUtils.sha256Hex(token));
        return token;
    }

    @Override
    public synchronized void deleteAdminToken(String tokenId) throws OperationFailureException {
        settingsPersistenceService.deleteAdminTokenById(tokenId);
    }

    @Override
    public List<String> listAdminTokenIds() throws OperationFailureException {
        return settingsPersistenceService.listAdminTokenIds();
    }

    @Override
    public synchronized String createAccount(String accountId) throws OperationFailureException {
        // Rejected as invalid user input before the lookup, so an empty or null id never reaches
        // persistence.
        if (StringUtils.isNullorEmpty(accountId)) {
            throw ApiErrorResponse.invalidUserInput("Missing account id").noLogging();
        }
        // Because this method is synchronized, no other writing method here can create the same id
        // between this check and storeAccount.
        if (loadAccount(accountId).isPresent()) {
            throw new IdCollisionException("Account id already in use: " + accountId);
        }
        final String token = generateToken(accountId);
        // A new account starts with no access levels.
        final AccountAuthData authData = new AccountAuthData();
        authData.tokenHash = DigestUtils.sha256Hex(token);
        storeAccount(accountId, authData);
        return token;
    }

    @Override
    public synchronized void deleteAccount(String accountId) throws OperationFailureException {
        // An unknown id fails here with OperationFailureException, before anything is deleted.
        requireAccount(accountId);
        settingsPersistenceService.deleteAccountAuthData(accountId);
        if (!settingsPersistenceService.getAccountEditableData(accountId).isEmpty()) {
            settingsPersistenceService.deleteAccountEditableData(accountId);
        }
    }

    @Override
    public List<String> listAccountIds() {
        // Returns a sorted, unmodifiable list instead of relying on the persistence order.
        return settingsPersistenceService.listAccountIds().stream().sorted().toList();
    }

    @Override
    public synchronized void setAccountAccessLevelValue(String accountId, String contextId, String accessLevel)
        throws OperationFailureException {
        final AccountAuthData authData = requireAccount(accountId);
        // Unlike modifyAccountAccessLevelValues, null is allowed here and removes the entry just
        // as none does. Example: "owner" fails, "none" or null removes the context, and "user"
        // sets it.
        if (accessLevel != null && !VALID_ACCESS_LEVELS.contains(accessLevel)) {
            throw new OperationFailureException("Unknown access level '" + accessLevel + "'; valid levels are admin, user and none");
        }
        putAccessLevel(authData, contextId, accessLevel);
        storeAccount(accountId, authData);
    }

    @Override
    public List<String[]> listAccountContextAccessLevelTriples(Optional<String> accountIdFilter, Optional<String> contextIdFilter) {
        final List<String[]> result = new ArrayList<>();
        // Walks accounts in sorted id order and, within each account, contexts in the order of its
        // loaded map. An account deleted between listing and loading is skipped by ifPresent.
        // Example: filters (a, empty) give one triple per context of account a.
        for (String accountId : listAccountIds()) {
            if (accountIdFilter.isPresent() && !accountIdFilter.get().equals(accountId)) {
                continue;
            }
            loadAccount(accountId).ifPresent(_authData -> _authData.accessLevels.forEach((_contextId, _level) -> {
                if (contextIdFilter.isEmpty() || contextIdFilter.get().equals(_contextId)) {
                    result.add(new String[] { accountId, _contextId, _level });
                }
            }));
        }
        return result;
    }

    @Override
    public AccountInformationResponse getAccountInformation(String accountId) throws OperationFailureException {
        // An unknown id becomes an invalid-user-input response. The contact email is null when the
        // editable data has no such key.
        final AccountAuthData authData = requireAccountForRequest(accountId);
        return new AccountInformationResponse().accountId(accountId).accessLevels(authData.accessLevels)
            .contactEmail(settingsPersistenceService.getAccountEditableData(accountId).get(CONTACT_EMAIL_FIELD));
    }

    @Override
    public synchronized AccountInformationResponse modifyAccountInformation(String accountId,
        EditableAccountInformation editableAccountInformation) throws OperationFailureException {
        requireAccountForRequest(accountId);
        // Copied into a HashMap so the put below works even if the stored map is unmodifiable, and
        // so the map from persistence is not changed in place. A null contact email leaves the
        // stored value unchanged, so this path cannot clear it.
        final Map<String, String> editableData = new HashMap<>(settingsPersistenceService.getAccountEditableData(accountId));
        if (editableAccountInformation.getContactEmail() != null) {
            editableData.put(CONTACT_EMAIL_FIELD, editableAccountInformation.getContactEmail());
        }
        // Written back even when nothing changed.
        settingsPersistenceService.addOrUpdateAccountEditableData(accountId, editableData);
        // Reads the record again from persistence, so the response shows what was stored.
        return getAccountInformation(accountId);
    }

    @Override
    public Map<String, String> getAccountAccessLevelValues(String accountId) throws OperationFailureException {
        // Returns the map of a freshly loaded record, so changes to it do not reach storage unless
        // storeAccount is called.
        return requireAccountForRequest(accountId).accessLevels;
    }

    @Override
    public synchronized Map<String, String> modifyAccountAccessLevelValues(String accountId, Map<String, String> accessLevelValuesToMerge)
        throws OperationFailureException {
        final AccountAuthData authData = requireAccountForRequest(accountId);
        // Entries are applied to the in-memory record one at a time. If a later entry is invalid,
        // the exception skips storeAccount, so no part of the merge is persisted. Example: {c1:
        // user, c2: none} sets c1 and removes c2, while {c1: user, c2: owner} stores nothing.
        for (Map.Entry<String, String> entry : accessLevelValuesToMerge.entrySet()) {
            if (entry.getValue() == null || !VALID_ACCESS_LEVELS.contains(entry.getValue())) {
                throw ApiErrorResponse.invalidUserInput("Unknown access level for context " + entry.getKey()).noLogging();
            }
            putAccessLevel(authData, entry.getKey(), entry.getValue());
        }
        storeAccount(accountId, authData);
        return authData.accessLevels;
    }

    @Override
    public Optional<String> authenticateAccount(String token) {
        // The account id is the part before the last colon. Base64url secrets contain no colon, so
        // ids that contain colons still split correctly. Example: "a:b:SECRET" gives account
        // "a:b".
        final String accountId = tokenId(token);
        // A missing record and a hash mismatch both give an empty result, so the filter cannot
        // tell a wrong secret from an unknown account.
        return loadAccount(accountId)
            .filter(_authData -> hashMatches(_authData.tokenHash, token))
            .map(_authData -> accountId);
    }

    @Override
    public boolean authenticateAdmin(String token) {
        final String tokenId = tokenId(token);
        try {
            // Any OperationFailureException counts as not authenticated, so the filter answers 401
            // rather than an error.
            return settingsPersistenceService.checkAdminToken(tokenId, DigestUtils.sha256Hex(token));
        } catch (OperationFailureException e) {
            return false;
        }
    }

    private static String generateToken(String id) {
        // Prefixing the id lets authentication find the stored record from the token alone.
        return id + ":" + IdGenerator.createRandomBase64UrlString(TOKEN_SECRET_BYTES, IdGeneratorType.SECURE);
    }

    /**
     * The id part of a token: all before its last ":".
     */
    private static String tokenId(String token) {
        final int separatorIndex = token.lastIndexOf(':');
        // A colon at index 0, or no colon at all, yields the empty id. Example: "abc:XYZ" gives
        // "abc", while ":XYZ" and "abcXYZ" give "".
        return separatorIndex > 0 ? token.substring(0, separatorIndex) : "";
    }

    private static boolean hashMatches(String storedHash, String token) {
        // The running time of MessageDigest.isEqual does not depend on where the two digests first
        // differ, unlike String.equals.
        return MessageDigest.isEqual(storedHash.getBytes(StandardCharsets.UTF_8),
            DigestUtils.sha256Hex(token).getBytes(StandardCharsets.UTF_8));
    }

    private static void putAccessLevel(AccountAuthData authData, String contextId, String accessLevel) {
        // An absent level and none are treated alike, so stored maps never contain none.
        if (accessLevel == null || ACCESS_LEVEL_NONE.equals(accessLevel)) {
            authData.accessLevels.remove(contextId);
        } else {
            authData.accessLevels.put(contextId, accessLevel);
        }
    }

    /**
     * Throws OperationFailureException, whereas requireAccountForRequest throws an
     * invalid-user-input ApiErrorResponse for the methods answering API requests.
     */
    private AccountAuthData requireAccount(String accountId) throws OperationFailureException {
        return loadAccount(accountId).orElseThrow(() -> new OperationFailureException("No such account: " + accountId));
    }

    private AccountAuthData requireAccountForRequest(String accountId) {
        return loadAccount(accountId).orElseThrow(() -> ApiErrorResponse.invalidUserInput("No such account").noLogging());
    }

    private Optional<AccountAuthData> loadAccount(String accountId) {
        // A present record that fails to parse becomes an internal-error response logged as a
        // warning rather than an empty result, so a corrupt record never looks like a missing
        // account.
        return settingsPersistenceService.getAccountAuthData(accountId).map(_json -> {
            try {
                return jsonMapper.readValue(_json, AccountAuthData.class);
            } catch (JsonProcessingException e) {
                throw ApiErrorResponse.internalError().logWarn("Unreadable authentication data of account " + accountId, e);
            }
        });
    }

    private void storeAccount(String accountId, AccountAuthData authData) throws OperationFailureException {
        try {
            // Replaces the whole stored record, writing the hash and the access levels together.
            settingsPersistenceService.addOrUpdateAccountAuthData(accountId, jsonMapper.writeValueAsString(authData));
        } catch (JsonProcessingException e) {
            throw new OperationFailureException("Failed to serialize authentication data of account " + accountId, e);
        }
    }
}
