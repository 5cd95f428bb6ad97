package com.ss.android.lark.mail.impl.compose;

import android.app.AlertDialog;
import android.content.Context;

import com.ss.android.lark.mail.impl.entity.DocLinkSharedEntity;
import com.ss.android.lark.mail.impl.entity.MailDraft;
import com.ss.android.lark.mail.userscope.utils.UserScope2;
import com.ss.android.lark.saxmsa667.R;

import java.util.ArrayList;

import chain.DraftChain;

/**
 * The send step that grants the recipients access to the docs linked in the draft: with no linked
 * doc it lets the send go on, else it asks first.
 */
class DocAuthPermissionOp implements DraftChain.Step {
    interface Callback {
        ArrayList<DocLinkSharedEntity> getDocLinks();

        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private final Callback callback;
    private ArrayList<DocLinkSharedEntity> links = new ArrayList<>();

    DocAuthPermissionOp(UserScope2 userScope, MailDraft draft, Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Collects the linked docs before the chain reaches this step. */
    void start() {
        links = callback.getDocLinks();
    }

    @Override
    public void run(DraftChain.DraftSource source) {
        if (links == null || links.isEmpty()) {
            source.proceed();
            return;
        }
        callback.onCancel();
        new AlertDialog.Builder(context)
                .setMessage(context.getResources().getQuantityString(R.plurals.Mail_Compose_DocsPermission, links.size(), links.size()))
                .setPositiveButton(R.string.Mail_Common_Confirm, (dialog, which) -> source.proceed())
                .setNegativeButton(R.string.Mail_Common_Cancel, (dialog, which) -> {
                    callback.onConfirm();
                    source.abort();
                })
                .show();
    }
}
