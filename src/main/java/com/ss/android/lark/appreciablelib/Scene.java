package com.ss.android.lark.appreciablelib;

/** The scene that a timed operation belongs to. */
public enum Scene {
    MailRead, MailCompose, Feed, Chat, Thread
}
