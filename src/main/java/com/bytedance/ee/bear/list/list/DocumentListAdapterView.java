/*
 * Declares what a document list adapter offers its callers: position-based change notifications,
 * header views, reading and replacing the Document list, and single-item update and removal. It
 * also sets edit mode and the account, and registers three kinds of listener. Item events leave
 * through the nested listeners, each receiving the item's View, its position and its Document.
 */
package com.bytedance.ee.bear.list.list;

import android.view.View;

import com.bytedance.ee.bear.contract.AccountService.Account;
import com.bytedance.ee.bear.list.dto.Document;

import java.util.List;

public interface DocumentListAdapterView {
    void notifyItemMoved(int fromPosition, int toPosition);

    void notifyItemRangeChanged(int positionStart, int itemCount, Object payload);

    void notifyItemRangeInserted(int positionStart, int itemCount);

    void notifyItemRangeRemoved(int positionStart, int itemCount);

    void removeHeaderView(View view);

    void setDocumentUpdateListener(DocumentUpdateListener documentUpdateListener);

    /**
     * Receives a Document together with a boolean flag; the interface does not fix what the flag
     * means, so each implementation defines it.
     */
    interface DocumentUpdateListener {
        void onDocumentUpdated(Document document, boolean flag);
    }

    int addHeaderView(View view);

    int getHeaderLayoutCount();

    int getItemCount();

    int getItemViewType(int position);

    void updateItem(int position, Document document);

    void notifyDataSetChanged();

    /**
     * Unlike the other members, isMultiSelectEnabled is a query, not an event;
     * InvalidDocClickGuard wraps this interface and forwards that query without checking any
     * document.
     */
    interface ItemClickListener {
        boolean isMultiSelectEnabled();

        void onItemCheckChange(View view, int position, Document document, boolean isChecked);

        void onItemClick(View view, int position, Document document, boolean isLongClicked);

        void onItemLongClick(View view, int position, Document document, boolean isLongClicked);

        void onItemMenuClick(View view, int position, Document document, boolean isChecked);
    }

    interface ItemSelectListener {
        void onItemSelect(View view, int position, Document document, boolean isChecked);
    }

    List<Document> getData();

    void removeItemAt(int position);

    void setAccount(Account account);

    void setData(List<Document> documents);

    void setEditMode(boolean editMode);

    void setItemClickListener(ItemClickListener itemClickListener);

    void setItemSelectListener(ItemSelectListener itemSelectListener);
}
