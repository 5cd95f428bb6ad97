package com.ss.android.lark.mail.impl;

/** The mail's size rules, large attachments included. */
public final class MailConfig {
    private MailConfig() {
    }

    /** Largest mail, in bytes, counting its large attachments. */
    public static long getMaxMailSize() {
        return MailLimits.limits().maxMailSize;
    }

    /** Above this total, in bytes, attachments go as large attachments. */
    public static long getLargeAttachmentThreshold() {
        return MailLimits.limits().largeAttachmentThreshold;
    }
}
