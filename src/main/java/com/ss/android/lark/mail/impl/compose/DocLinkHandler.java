package com.ss.android.lark.mail.impl.compose;

/** Asks whether the recipients of a mail may be given access to the docs that it links. */
class DocLinkHandler {
    interface DocLinkCallback {
        void onShowConfirm();

        void onConfirmPermissionResult(boolean confirmed);
    }
}
