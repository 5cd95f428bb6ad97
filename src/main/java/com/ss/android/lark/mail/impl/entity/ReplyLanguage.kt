package com.ss.android.lark.mail.impl.entity

/** The language that reply headers are written in. */
enum class ReplyLanguage { AUTO, CHINESE, ENGLISH, JAPANESE }
