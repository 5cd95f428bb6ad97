/*
 * Declares a paging document model. Loaded documents are published through getDocumentLiveData,
 * and loading starts with loadFirstPage, reload or fetchDocuments. Progress and errors go to the
 * DocumentLoadCallback passed to setLoadCallback, and onLoadFinished reports whether more pages
 * remain.
 */
package com.bytedance.ee.bear.list.list;

import androidx.lifecycle.LiveData;

import com.bytedance.ee.bear.list.dto.Document;
import com.larksuite.framework.mvp.IModel;

import applog.AppLogDependency;

import io.reactivex.Flowable;

import java.util.ArrayList;

public interface DocumentListModel extends IModel {
    void clearCache();

    Flowable<Boolean> fetchDocuments(AppLogDependency dependency, boolean flag);

    LiveData<ArrayList<Document>> getDocumentLiveData();

    boolean hasMore();

    void loadFirstPage();

    void reload();

    void setLoadCallback(DocumentLoadCallback documentLoadCallback);

    public interface DocumentLoadCallback {
        void onError(Throwable throwable);

        void onLoadError(Throwable throwable);

        void onLoadFinished(boolean hasMore);

        void onLoadStart();

        void onItemsChanged(int count, boolean flag);
    }
}
