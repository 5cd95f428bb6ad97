package com.ss.android.lark.chat.export.entity.message;

/**
 * The body of a message; each message type has its own kind of content.
 */
public abstract class Content {
}
