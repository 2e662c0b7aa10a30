/*
 * Stand-in for the scale SDK's stored-measurement bookkeeping (outside code): whether a sync of the
 * scale's stored data is running and whether it was adjusted.
 */
package manager;

public final class StoredDataManager {
    private static final StoredDataManager INSTANCE = new StoredDataManager();
    private boolean syncing;
    private boolean adjusted;

    private StoredDataManager() {
    }

    public static StoredDataManager getInstance() {
        return INSTANCE;
    }

    /** A sync of the scale's stored data starts; its data is not adjusted yet. */
    public void sync() {
        syncing = true;
        adjusted = false;
    }

    /** The stored data of the running sync is adjusted. */
    public void adjust() {
        adjusted = syncing;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public boolean isAdjusted() {
        return adjusted;
    }

    /** Drops the state of a running sync, before the scale switches to another user. */
    public void clear() {
        syncing = false;
        adjusted = false;
    }
}
