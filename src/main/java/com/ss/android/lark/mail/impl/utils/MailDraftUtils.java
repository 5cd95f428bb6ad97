package com.ss.android.lark.mail.impl.utils;

import com.ss.android.lark.mail.impl.entity.MailDraft;

/** Draft rules of the send checks. */
public final class MailDraftUtils {
    private MailDraftUtils() {
    }

    /** A calendar event with Bcc recipients: they get the mail but not the invitation. */
    public static boolean needsSendConfirm(MailDraft draft) {
        return draft.getCalendarEvent() != null && !draft.getBcc().isEmpty();
    }
}
