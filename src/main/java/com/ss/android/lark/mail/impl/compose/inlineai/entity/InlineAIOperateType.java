package com.ss.android.lark.mail.impl.compose.inlineai.entity;

/** What is done with an AI result: put in place of the selection, put after it, or dropped. */
public enum InlineAIOperateType {
    REPLACE, INSERT, DISCARD
}
