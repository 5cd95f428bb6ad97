package com.ss.android.lark.mail.impl.utils;

import com.ss.android.lark.mail.impl.MailLimits;
import com.ss.android.lark.mail.impl.entity.MailDraft;

/** The recipient and calendar checks of a draft before it is sent. */
public final class DraftChecks {
    private DraftChecks() {
    }

    public static int getRecipientCount(MailDraft draft) {
        return draft.getTo().size() + draft.getCc().size() + draft.getBcc().size();
    }

    /** How many recipients the draft has past the most that a mail may have, 0 when within. */
    public static int getLimitExceedCount(MailDraft draft) {
        return Math.max(0, getRecipientCount(draft) - MailLimits.getMaxRecipientCount());
    }

    /** The calendar event of the draft ends before it starts. */
    public static boolean isSendConfirmNeeded(MailDraft draft) {
        return draft.getCalendarEvent() != null && draft.getCalendarEvent().endTime < draft.getCalendarEvent().startTime;
    }
}
