package com.ss.android.lark.mail.impl.action;

/**
 * What a compose screen was opened for: a new mail, a reply or a forward of a mail, or a stored
 * draft; and the mail it starts from.
 */
public class ComposeMailAction {
    public static final String NEW = "new";
    public static final String REPLY = "reply";
    public static final String FORWARD = "forward";
    public static final String DRAFT = "draft";

    private final String actionType;
    private final String mailId;

    public ComposeMailAction(String actionType, String mailId) {
        this.actionType = actionType;
        this.mailId = mailId == null ? "" : mailId;
    }

    public String getActionType() {
        return actionType;
    }

    /** The mail it starts from, "" for a new mail. */
    public String getMailId() {
        return mailId;
    }

    /** The key that the screen's requests for this action go under. */
    public String getActionKey() {
        return actionType + ":" + mailId;
    }

    /** The action of an opened link's type and mail id. */
    public static ComposeMailAction of(String type, String mailId) {
        if (FORWARD.equals(type)) {
            return new ForwardMailAction(mailId);
        }
        if (DRAFT.equals(type)) {
            return new DraftMailAction(mailId);
        }
        if (EmlAsAttachmentMailAction.TYPE.equals(type)) {
            return new EmlAsAttachmentMailAction(mailId);
        }
        return new ComposeMailAction(REPLY.equals(type) ? REPLY : NEW, mailId);
    }
}
