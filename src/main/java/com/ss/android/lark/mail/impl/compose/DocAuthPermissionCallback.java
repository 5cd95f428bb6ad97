/*
 * Bridges the document-permission step to the compose screen: it reads shared doc links for the
 * owner's draft from the presenter, finishes the compose session with the owner's source on
 * confirm, and hides the keyboard on cancel.
 */
package com.ss.android.lark.mail.impl.compose;

import com.ss.android.lark.mail.impl.entity.DocLinkSharedEntity;

import java.util.ArrayList;

class DocAuthPermissionCallback implements DocAuthPermissionOp.Callback {

    final DraftContentFetchCallback owner;

    DocAuthPermissionCallback(DraftContentFetchCallback owner) {
        this.owner = owner;
    }

    @Override
    public ArrayList<DocLinkSharedEntity> getDocLinks() {
        return owner.view.presenter.getSharedDocLinks(owner.draft);
    }

    @Override
    public void onConfirm() {
        owner.view.finishComposeSession(owner.source, true);
    }

    @Override
    public void onCancel() {
        owner.view.hideInputMethod();
    }
}
