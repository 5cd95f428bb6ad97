package com.ss.android.lark.mail.impl.utils.recipient;

import com.ss.android.lark.mail.impl.entity.MailAddress;

/** What recipient search needs from the compose screen. */
public final class RecipientFilterView {
    private RecipientFilterView() {
    }

    /** The sender address that searches are made as. */
    public interface SearchDependency {
        MailAddress getCurrentAddress();
    }
}
