package com.ss.android.lark.mail.impl.action;

/** Forwards a mail, with its attachments. */
public class ForwardMailAction extends ComposeMailAction {
    public ForwardMailAction(String mailId) {
        super(FORWARD, mailId);
    }
}
