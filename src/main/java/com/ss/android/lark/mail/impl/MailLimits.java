package com.ss.android.lark.mail.impl;

import com.ss.android.lark.appsetting.annotation.AppConfig;
import com.ss.android.lark.appsetting.api.SettingManager;

/** The limits of a mail that the settings give; the defaults stand until a settings sync gives others. */
public final class MailLimits {
    @AppConfig(key = "mail_send_limits")
    static final class Limits {
        int maxAttachmentCount = 100;
        long maxMessageSize = 50L * 1024 * 1024;
        long maxMailSize = 3L * 1024 * 1024 * 1024;
        long largeAttachmentThreshold = 50L * 1024 * 1024;
        int maxRecipientCount = 500;
        int confirmRecipientCount = 100;
    }

    private MailLimits() {
    }

    static Limits limits() {
        Limits limits = SettingManager.getInstance().get(Limits.class);
        return limits == null ? new Limits() : limits;
    }

    /** Most images and attachments that one mail may carry. */
    public static int getMaxAttachmentCount() {
        return limits().maxAttachmentCount;
    }

    /** Largest message, in bytes, that the mail server takes (large attachments aside). */
    public static long getMaxMessageSize() {
        return limits().maxMessageSize;
    }

    /** Most recipients that one mail may have. */
    public static int getMaxRecipientCount() {
        return limits().maxRecipientCount;
    }

    /** From this many recipients on, sending asks for a confirmation. */
    public static int getConfirmRecipientCount() {
        return limits().confirmRecipientCount;
    }
}
