/*
 * Persists API settings in the encrypted H2 store set up by the base class: admin tokens, account
 * authentication data, editable per-account string maps and context data, each in a fixed-name map
 * opened by activate. Admin token calls are strict, throwing on duplicate adds or missing deletes.
 * Account calls overwrite on write and only warn when deleting something absent. deactivate closes
 * and clears the store, so the component must be activated again before further use.
 */
package de.cynolin.api.http.common.impl;

import de.cynolin.api.http.common.ApiSettingsPersistenceService;
import de.cynolin.core.configuration.ConfigurationService;
import de.cynolin.core.configuration.SecureStorageService;
import de.cynolin.core.utils.common.StringUtils;
import de.cynolin.core.utils.common.exception.OperationFailureException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.h2.mvstore.MVMap;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

/**
 * Default {@link ApiSettingsPersistenceService} implementation.
 */
@Component
public class ApiSettingsPersistenceServiceImpl extends AbstractH2PersistenceServiceImpl implements ApiSettingsPersistenceService {

    public static final String SETTINGS_DB_FILENAME = "api_settings.db";

    private static final String SECURE_STORAGE_ID_FOR_DB_ENCRYPTION_KEY = "api_settings_db_pw";

    private MVMap<String, String> adminTokensStorage;

    private MVMap<String, String> accountAuthDataStorage;

    private MVMap<String, Map<String, String>> accountEditableDataStorage;

    private MVMap<String, String> contextDataStorage;

    public ApiSettingsPersistenceServiceImpl() {
        super(SETTINGS_DB_FILENAME, SECURE_STORAGE_ID_FOR_DB_ENCRYPTION_KEY);
    }

    /**
     * The map names are the on-disk identifiers; renaming one would leave its existing entries
     * unread and start an empty map instead.
     */
    @Activate
    public void activate() {
        try {
            initializeEncryptedDB();
            adminTokensStorage = rootDB.openMap("admin_tokens");
            accountAuthDataStorage = rootDB.openMap("account_auth_data");
            accountEditableDataStorage = rootDB.openMap("account_editable_data");
            contextDataStorage = rootDB.openMap("context_data");
            log.debug(StringUtils.format("Initialized API context storage; loaded %d contexts, %d accounts, %s admin tokens",
                contextDataStorage.size(), accountAuthDataStorage.size(), adminTokensStorage.size()));
        } catch (IOException | OperationFailureException e) {
            log.error("Failed to initialize API storage", e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * rootDB is cleared only after isClosed confirms the close; if the store stays open, the
     * exception leaves the reference in place.
     */
    @Deactivate
    public void deactivate() {
        rootDB.close();
        if (!rootDB.isClosed()) {
            throw new IllegalStateException("Failed to close API settings DB");
        }
        rootDB = null;
    }

    @Override
    @Reference
    public void setConfigurationService(ConfigurationService configurationService) {
        super.setConfigurationService(configurationService);
    }

    @Override
    @Reference
    public void setSecureStorageService(SecureStorageService secureStorageService) {
        super.setSecureStorageService(secureStorageService);
    }

    /**
     * Never overwrites: a token ID already in use throws instead.
     */
    @Override
    public void addAdminToken(String tokenId, String fullToken) throws OperationFailureException {
        if (adminTokensStorage.containsKey(tokenId)) {
            throw new OperationFailureException("Duplicate admin token id: " + tokenId);
        }
        adminTokensStorage.put(tokenId, fullToken);
    }

    @Override
    public boolean hasAdminToken(String tokenId) {
        return adminTokensStorage.containsKey(tokenId);
    }

    /**
     * An unknown token ID gives null from the map and so false, e.g. ("x", "abc") with no "x"
     * stored; a null fullToken throws NullPointerException rather than matching a missing entry.
     */
    @Override
    public boolean checkAdminToken(String tokenId, String fullToken) {
        return Objects.requireNonNull(fullToken).equals(adminTokensStorage.get(tokenId));
    }

    /**
     * Unlike the account deletes, a missing ID throws here.
     */
    @Override
    public void deleteAdminTokenById(String tokenId) throws OperationFailureException {
        if (!adminTokensStorage.containsKey(tokenId)) {
            throw new OperationFailureException("No such admin token to delete: " + tokenId);
        }
        adminTokensStorage.remove(tokenId);
    }

    @Override
    public List<String> listAdminTokenIds() throws OperationFailureException {
        return new ArrayList<>(adminTokensStorage.keyList());
    }

    @Override
    public void addOrUpdateAccountAuthData(String accountId, String data) throws OperationFailureException {
        // Overwrites any existing data for the account.
        accountAuthDataStorage.put(accountId, data);
    }

    @Override
    public Optional<String> getAccountAuthData(String accountId) {
        return Optional.ofNullable(accountAuthDataStorage.get(accountId));
    }

    @Override
    public void deleteAccountAuthData(String accountId) {
        // Missing accounts are only logged, never reported to the caller.
        String removed = accountAuthDataStorage.remove(accountId);
        if (removed == null) {
            log.warn("Removal of non-existing account " + accountId + " requested");
        }
    }

    @Override
    public List<String> listAccountIds() {
        return new ArrayList<>(accountAuthDataStorage.keyList());
    }

    @Override
    public Map<String, String> getAccountEditableData(String accountId) {
        // For an unknown account a new empty map is returned but not stored, so changes to it
        // persist only if passed to addOrUpdateAccountEditableData.
        return accountEditableDataStorage.getOrDefault(accountId, new HashMap<>());
    }

    @Override
    public void addOrUpdateAccountEditableData(String accountId, Map<String, String> data) throws OperationFailureException {
        // Replaces the whole map; its entries are not merged with the stored ones.
        accountEditableDataStorage.put(accountId, data);
    }

    @Override
    public void deleteAccountEditableData(String accountId) {
        Map<String, String> removed = accountEditableDataStorage.remove(accountId);
        if (removed == null) {
            log.warn("Removal of non-existing account " + accountId + " requested");
        }
    }

}
