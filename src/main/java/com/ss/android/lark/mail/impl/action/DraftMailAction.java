package com.ss.android.lark.mail.impl.action;

/** Opens a stored draft to go on with it. */
public class DraftMailAction extends ComposeMailAction {
    public DraftMailAction(String draftId) {
        super(DRAFT, draftId);
    }
}
