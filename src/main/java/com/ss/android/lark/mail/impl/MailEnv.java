package com.ss.android.lark.mail.impl;

/** Where mail runs: inside the app, for the signed-in user. */
public enum MailEnv {
    APP;

    public static MailEnv getCurrent() {
        return APP;
    }
}
