package com.ss.android.lark.chat.entity.sticker

/** The file of a sticker to send. */
class StickerFileInfo(val path: String)
