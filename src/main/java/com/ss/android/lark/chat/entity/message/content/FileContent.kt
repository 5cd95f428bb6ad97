package com.ss.android.lark.chat.entity.message.content

import com.ss.android.lark.chat.export.entity.message.Content

/**
 * The content of a file message: the file's key.
 */
class FileContent(val key: String) : Content()
