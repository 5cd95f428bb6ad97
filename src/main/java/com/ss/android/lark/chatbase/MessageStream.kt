package com.ss.android.lark.chatbase

/** A stream of the messages of a chat as they change. */
interface MessageStream<T>
