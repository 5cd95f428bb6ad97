package com.ss.android.lark.biz.im.api

/**
 * Which of a chatter's names shows: the alias the login user gave, then the nickname in the chat, then the name.
 */
enum class ChatterNameDisplayRule { ALIAS_NICKNAME_NAME, NICKNAME_NAME, NAME }
