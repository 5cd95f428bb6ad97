/*
 * Controls the extension area, keyed by ExtendType, and exposes a lifecycle. Callers set its data,
 * show a type with data, select a type or hide a type.
 */
package chat.window

import androidx.lifecycle.LifecycleOwner
import chat.contract.MessageViewContract
import chat.extend.ExtendData
import chat.extend.ExtendInfo
import com.ss.android.lark.biz.im.extension.chat_window.keyboard_top.ExtendType

interface ExtendHost :LifecycleOwner, MessageViewContract{
    fun setExtendData(extend: ExtendInfo)
    fun hideExtend(type: ExtendType)
    fun showExtend(type: ExtendType, data: ExtendData)
    fun selectExtend(type: ExtendType)
}
