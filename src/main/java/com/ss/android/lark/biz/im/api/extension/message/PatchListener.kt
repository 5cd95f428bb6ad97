/*
 * A callback that receives the changed list of message patch pairs, each keyed by string.
 */
package com.ss.android.lark.biz.im.api.extension.message

import com.ss.android.lark.chat.entity.message.ChatMessage
import patch.MessagePair

interface PatchListener {
    fun onPatchesChanged(patchList: List<MessagePair<String, ChatMessage>>)
}
