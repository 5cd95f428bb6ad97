/*
 * Reports each action as one email_attachment_action event. The event holds the caller's
 * parameters plus the action name, the mail's id and whether the attachment is in the cloud.
 */
package com.ss.android.lark.mail.impl.monitor;

import com.ss.android.lark.mail.impl.entity.MailAttachment;
import com.ss.android.lark.mail.impl.entity.MailMessage;

import java.util.HashMap;
import java.util.Map;

/** Reports what the user did with an attachment of a mail. */
public final class AttachmentActions {
    private AttachmentActions() {
    }

    public static Map<String, Object> buildParams(String from, boolean shared) {
        // Same map as QuoteMonitor builds, holding from and shared.
        return QuoteMonitor.buildParams(from, shared);
    }

    public static void save(MailMessage message, MailAttachment attachment, boolean cloud, Map<String, Object> params) {
        report("save", message, cloud, params);
    }

    public static void openExternal(MailMessage message, MailAttachment attachment, boolean cloud, Map<String, Object> params) {
        report("open_external", message, cloud, params);
    }

    private static void report(String action, MailMessage message, boolean cloud, Map<String, Object> params) {
        // Copied, so the caller's map stays unchanged and can be reused; the keys added here
        // replace same-named ones from params.
        Map<String, Object> all = new HashMap<>(params);
        all.put("action", action);
        all.put("mail_id", message.getMailId());
        all.put("cloud", cloud);
        NewStatistics.track("email_attachment_action", all);
    }
}
