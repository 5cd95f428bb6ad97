package com.ss.android.lark.mail.impl.utils;

import com.ss.android.lark.mail.impl.MailConfig;
import com.ss.android.lark.mail.impl.MailLimits;

/** How attachments of a size go with a mail that already holds others. */
public final class AttachmentSizePolicy {
    private AttachmentSizePolicy() {
    }

    /**
     * 1 inside the mail while the mail stays within its message size, 2 as large attachments while
     * the whole stays within the largest mail, 0 when even that is passed.
     */
    public static int decideUploadMode(long adding, long current) {
        long total = adding + current;
        if (total <= MailLimits.getMaxMessageSize()) {
            return 1;
        }
        return total <= MailConfig.getMaxMailSize() ? 2 : 0;
    }
}
