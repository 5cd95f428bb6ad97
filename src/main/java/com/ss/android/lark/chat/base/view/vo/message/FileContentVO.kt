package com.ss.android.lark.chat.base.view.vo.message

import com.ss.android.lark.chat.entity.message.content.FileContent

/**
 * The content of a file message.
 */
class FileContentVO(content: FileContent?) : MessageContentVO<FileContent>(content)
