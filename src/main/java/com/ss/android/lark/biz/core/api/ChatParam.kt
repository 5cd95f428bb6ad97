package com.ss.android.lark.biz.core.api

/**
 * What opening a chat window needs.
 */
class ChatParam
