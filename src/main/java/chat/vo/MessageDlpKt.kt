/*
 * True only for isFromMe messages whose dlpState is BLOCK; a null state yields false.
 */
package chat.vo

import com.ss.android.lark.chat.entity.message.MessageDLPState

// MessageDlp 相关扩展方法

fun AbsMessageVO<*>.isFromMeAndDLPBlocked(): Boolean {
    return isFromMe && MessageDLPState.BLOCK == dlpState
}
