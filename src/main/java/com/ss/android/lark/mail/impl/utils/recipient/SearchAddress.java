package com.ss.android.lark.mail.impl.utils.recipient;

import com.ss.android.lark.mail.impl.entity.MailAddress;

/** An address found by search or put in by an @-mention in the body. */
public class SearchAddress extends MailAddress {
    private final boolean mentioned;

    public SearchAddress(MailAddress.Builder builder, boolean mentioned) {
        super(builder);
        this.mentioned = mentioned;
    }

    public boolean isMentioned() {
        return mentioned;
    }
}
