package com.ss.android.lark.coremd.base.parse

/**
 * Parses the content of a kind of message.
 */
interface MessageParser
