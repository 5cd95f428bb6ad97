package com.ss.android.lark.mail.impl.action;

/** Sends a mail on as an attached EML file. */
public class EmlAsAttachmentMailAction extends ComposeMailAction {
    public static final String TYPE = "send_as_eml_attachment";

    public EmlAsAttachmentMailAction(String mailId) {
        super(TYPE, mailId);
    }
}
