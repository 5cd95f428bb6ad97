package com.ss.android.lark.chat.base.view.vo.message

import com.ss.android.lark.chat.entity.message.content.MergeForwardContent

/**
 * The content of a merge-forward message: the messages forwarded together.
 */
class MergeForwardContentVO(content: MergeForwardContent?) : MessageContentVO<MergeForwardContent>(content)
