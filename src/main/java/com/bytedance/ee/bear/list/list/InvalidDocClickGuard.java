/*
 * Wraps another item click listener and filters item events by the document's key state. Each of
 * the four item callbacks asks Document.isKeyInvalid. When that is true, it shows a toast built
 * from the clicked view's context and drops the event; otherwise it passes the same arguments
 * through unchanged. The wrapper holds no state besides the wrapped listener, so it can sit
 * between an adapter and an existing listener.
 */
package com.bytedance.ee.bear.list.list;

import android.content.Context;
import android.view.View;

import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.list.dto.Document;
import com.ss.android.lark.saxmsa667.R;

/* Blocks item actions on documents whose key is invalid and shows a toast instead. */
public class InvalidDocClickGuard implements DocumentListAdapterView.ItemClickListener {
    /**
     * Receives every accepted event; it must be non-null, as each forwarding call and
     * isMultiSelectEnabled dereference it.
     */
    private DocumentListAdapterView.ItemClickListener itemClickListener;

    public InvalidDocClickGuard(DocumentListAdapterView.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void showKeyInvalidToast(Context context) {
        Toast.showText(context, context.getString(R.string.CreationDoc_Docs_KeyInvalidCanNotOperate), 0);
    }

    /**
     * The document must be non-null, since isKeyInvalid is called on it directly.
     */
    private boolean isInvalid(Document document) {
        return document.isKeyInvalid();
    }

    @Override // com.bytedance.ee.bear.list.list.DocumentListAdapterView.ItemClickListener
    public void onItemClick(View view, int position, Document document, boolean isLongClicked) {
        // For example, a tap on a document whose key is invalid only shows the toast, and the
        // wrapped onItemClick is never called for it.
        if (isInvalid(document)) {
            showKeyInvalidToast(view.getContext());
        } else {
            this.itemClickListener.onItemClick(view, position, document, isLongClicked);
        }
    }

    @Override // com.bytedance.ee.bear.list.list.DocumentListAdapterView.ItemClickListener
    public void onItemLongClick(View view, int position, Document document, boolean isLongClicked) {
        if (isInvalid(document)) {
            showKeyInvalidToast(view.getContext());
        } else {
            this.itemClickListener.onItemLongClick(view, position, document, isLongClicked);
        }
    }

    @Override // com.bytedance.ee.bear.list.list.DocumentListAdapterView.ItemClickListener
    public void onItemCheckChange(View view, int position, Document document, boolean isChecked) {
        if (isInvalid(document)) {
            showKeyInvalidToast(view.getContext());
        } else {
            this.itemClickListener.onItemCheckChange(view, position, document, isChecked);
        }
    }

    @Override // com.bytedance.ee.bear.list.list.DocumentListAdapterView.ItemClickListener
    public void onItemMenuClick(View view, int position, Document document, boolean isChecked) {
        if (isInvalid(document)) {
            showKeyInvalidToast(view.getContext());
        } else {
            this.itemClickListener.onItemMenuClick(view, position, document, isChecked);
        }
    }

    /**
     * No Document is involved here, so the query is forwarded without a key check.
     */
    @Override // com.bytedance.ee.bear.list.list.DocumentListAdapterView.ItemClickListener
    public boolean isMultiSelectEnabled() {
        return this.itemClickListener.isMultiSelectEnabled();
    }
}
