/*
 * Declares the view half of the list's IView contract. It is generic over its delegate so the view
 * can hand user actions (click, long click, document action, refresh, retry, scroll) to that
 * delegate. The view itself exposes document getters and setters, per-position check, update and
 * removal, and page fetching as a Flowable. It also shows loading, refreshing, empty and error
 * states.
 */
package com.bytedance.ee.bear.list.list;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ee.bear.list.common.header.HeaderContract;
import com.bytedance.ee.bear.list.dto.Document;
import com.larksuite.framework.mvp.IView;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public interface DocumentListView<VD extends DocumentListView.DocumentListViewDelegate> extends IView<VD>, HeaderContract.HeaderView {
    Flowable<List<Document>> fetchPage(int page);

    List<Document> getDocuments();

    boolean isLoadingMore();

    void onResume();

    void setDocuments(ArrayList<Document> documents);

    void setItemChecked(int position, boolean checked);

    void setLoadingState(boolean loading);

    void setRefreshing(boolean refreshing);

    void setUserVisibleHint(boolean isVisibleToUser);

    void showEmpty();

    void showError(Throwable throwable);

    void showLoadError(Throwable throwable);

    void showLoading();

    void showRefreshError(Throwable throwable);

    /**
     * Events flow from the view to this delegate; onScrolled passes the RecyclerView along with an
     * int scroll state.
     */
    public interface DocumentListViewDelegate extends IView.IViewDelegate {
        void onDocumentAction(Document document, int source, boolean flag);

        void onDocumentClick(Document document);

        void onDocumentLongClick(Document document);

        void onRefresh();

        void onRetry();

        void onScrolled(RecyclerView recyclerView, int scrollState);
    }

    void refreshList();

    void removeItemAt(int position);

    void updateDocument(int position, Document document);
}
