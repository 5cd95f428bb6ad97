/*
 * Declares operations on a collection of offline documents addressed by string id. These cover
 * adding and removing OfflineDoc entries, renaming, moving, deleting, pinning and per-document
 * progress, as well as starting, pausing, cancelling or clearing sync work. onSuccess and
 * onFailure are generic methods, so each call site picks the result type T. The nested one-method
 * callback interfaces let listeners hear about single events such as progress, state, renames or
 * an emptied collection.
 */
package com.bytedance.ee.bear.list.list;

import com.bytedance.ee.bear.contract.EventTracker;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;

public interface OfflineDocOperations {
    void addOfflineDoc(OfflineDoc offlineDoc);

    void cancelAll();

    void clearAll();

    void deleteDoc(String id);

    void destroy();

    void moveDoc(String id, String source, String target);

    <T> void onFailure(T result);

    <T> void onSuccess(T result);

    /**
     * Reports the end of a sync with a success flag and a message, and receives an EventTracker
     * alongside them.
     */
    void onSyncFinished(EventTracker eventTracker, boolean success, String message);

    void pauseAll();

    void removeOfflineDoc(OfflineDoc offlineDoc);

    void renameDoc(String id, String name);

    void setPinned(String id, boolean pinned);

    void startSync();

    void updateProgress(String id, int progress);

    public interface OfflineCancelCallback {
        void onCancel();
    }

    public interface OfflineDismissCallback {
        void onDismiss();
    }

    public interface OfflineDocDeleteCallback {
        void onDelete(OfflineDoc offlineDoc);
    }

    public interface OfflineDocReadyCallback {
        void onOfflineDocReady(OfflineDoc offlineDoc);
    }

    public interface OfflineEmptyCallback {
        void onEmpty();
    }

    public interface OfflineNamesCallback {
        void onNamesChanged(String id, String source, String target);
    }

    public interface OfflinePairCallback {
        void onPairChanged(String id, String name);
    }

    public interface OfflinePathCallback {
        void onPathChanged(String path);
    }

    public interface OfflineProgressCallback {
        void onProgress(String id, int progress);
    }

    public interface OfflineRefreshCallback {
        void onRefresh();
    }

    public interface OfflineStateCallback {
        void onStateChanged(String id, boolean state);
    }

    public interface OfflineToggleCallback {
        void onToggle(boolean enabled);
    }
}
