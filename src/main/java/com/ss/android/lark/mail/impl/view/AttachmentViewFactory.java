package com.ss.android.lark.mail.impl.view;

/** What a viewer shows over an attachment: its token, and whether to show the banned notice. */
public final class AttachmentViewFactory {
    private AttachmentViewFactory() {
    }

    public static String create(String token, boolean showNotice) {
        return showNotice ? "banned:" + token : token;
    }
}
