package com.ss.android.lark.mail.impl.entity;

/** A doc link in a mail body and the permission that its readers are to get. */
public class MailDocsPermissionConfig {
    public final String url;
    public final String token;
    public final int permission;

    public MailDocsPermissionConfig(String url, String token, int permission) {
        this.url = url;
        this.token = token;
        this.permission = permission;
    }
}
