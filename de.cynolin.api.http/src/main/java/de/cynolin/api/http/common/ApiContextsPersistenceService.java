package de.cynolin.api.http.common;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Interface for persisting the API service's context data.
 * 
 * <p>
 * The actual form of persisting is handled in the implementation; this service only defines basic lifecycle and usage operations and calls
 * to the service should be valid regardless of the implementation/whether the underlying storage is a database, file chunks, etc.
 *
 */
public interface ApiContextsPersistenceService {

    /**
     * Ensures that sufficient storage is available for the given context, if any calls are made after this one that require storage. A
     * call to this method should be the first interaction with a given contextId.
     * 
     * Effectively this executes the setup tasks required for a new context, e.g., creating the appropriate tables in a relational
     * database. Note that in case calls to these methods were omitted, the service should still be able to function, i.e. methods like
     * {@link #updatePersistentExecutionData(String, long, String)} should also ensure storage. This does not mean missed calls
     * to these methods should be made by purpose.
     * 
     * @param contextId the id of the context to set up storage for
     */
    void ensureContextStorageAvailable(String contextId);

    /**
     * Deletes storage associated with the given context. This method should only be called when the context has already been removed from
     * the application.
     * 
     * @param contextId the id of the context to clean-up storage for
     */
    void deleteContextStorage(String contextId);

    /**
     * Lists the ids of contexts that currently have storage. Other methods should also ensure
     * storage when ensureContextStorageAvailable was skipped, so this may include contexts that
     * were never set up explicitly. This interface defines no order for the returned ids.
     */
    List<String> listContextStorageIds();

    /**
     * Stores the context's metadata JSON. Like the execution methods, it should still work if
     * ensureContextStorageAvailable was not called first for this context.
     */
    public void updateContextMetadata(String contextId, String metadataJson);

    /**
     * Returns the stored metadata JSON, or an empty Optional when none has been stored for the
     * context. Callers should not expect null.
     */
    public Optional<String> getContextMetadata(String contextId);

    /**
     * Increments the execution counter after reading its current value.
     * 
     * <p>
     * This process should be atomic.
     * 
     * @param contextId the context to increment the counter for
     * @return the next free execution id
     */
    public long generateNextExecutionId(String contextId);

    /**
     * Inserts a new persistent execution record into the given context's state. The given execution id determines the execution number
     * associated with this entry.
     * 
     * @param contextId the context id
     * @param executionId the execution id
     * @param executionJson the execution data
     */
    public void insertPersistentExecutionData(String contextId, long executionId, String executionJson);

    /**
     * Updates or inserts execution data. If there is already stored persistent data for the given execution id, that record must be
     * replaced by the provided data.
     *
     * @param contextId the context id
     * @param executionId the execution id
     * @param executionJson the execution data
     */
    public void updatePersistentExecutionData(String contextId, long executionId,
            String executionJson);

    /**
     * Fetches the stored data for the given execution.
     * 
     * @param contextId the context id
     * @param executionId the execution id
     * @return the stored execution JSON, or empty optional if no execution data is available
     */
    public Optional<String> getExecutionData(String contextId, long executionId);

    /**
     * Deletes an execution's stored data. There is no recursive or other "reference-tracking" logic involved in deleting execution data.
     * 
     * @param contextId the context id
     * @param executionId the execution id for the record to delete
     * 
     * @return true on success
     */
    public boolean deleteExecutionData(String contextId, long executionId);

    /**
     * Fetches all stored execution records for the given context. Should only be called in a consistent, quiescent state (i.e. without
     * execution updates or other concurrent interactions going on), since it may be used for data conversion or hard consistency checks.
     * 
     * @param contextId the context whose call records are to be listed
     * @return a map of all stored execution records, keyed by their respective execution id; it is assumed that callers already know
     *         which context the given execution IDs belong to; should not return null
     */
    public Map<Long, String> listAllExecutionData(String contextId);

}
