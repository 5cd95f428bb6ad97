package com.ss.android.lark.chat.api

/**
 * Parses the native core's chats into the app's.
 */
interface IChatParser
