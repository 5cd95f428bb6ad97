package com.ss.android.lark.mail.impl.entity;

/** A doc linked in a mail that its recipients are to be given access to. */
public class DocLinkSharedEntity {
    public final String url;
    public final String token;

    public DocLinkSharedEntity(String url, String token) {
        this.url = url;
        this.token = token;
    }
}
