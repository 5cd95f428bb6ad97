/*
 * Wraps a HandsUpCallback for the chat-mode lookup. A non-null result is logged and passed on to
 * the wrapped callback, while a null result or an error shows the retry toast instead. In every
 * case the "my_ai_start" tracker event is ended, with its second argument true on the two failure
 * paths.
 */
package com.ss.android.vc.meeting.module.myai.mvp

import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ToastUtils
import com.ss.vc.base.platform.impl.Logger2
import vcapi.HandsUpCallback
import vcapi.MeetingError

class ChatModeCallback(
    private val manager: MyAIManager,
    private val callback: HandsUpCallback<IconAdapterHost>
) : HandsUpCallback<IconAdapterHost> {

    override fun onSuccess(findConversationResult: IconAdapterHost?) {
        if (findConversationResult != null) {
            Logger2.info(manager.TAG, "[initChatMode]", "onSuccess, $findConversationResult")
            callback.onSuccess(findConversationResult)
            manager.eventRepo?.eventTracker()?.endEvent("my_ai_start", false, null)
        } else {
            ToastUtils.showToast(R.string.View_VM_ErrorTryAgain)
            manager.eventRepo?.eventTracker()?.endEvent("my_ai_start", true, null)
        }
    }

    override fun onError(error: MeetingError?) {
        // super.onError runs the interface's own default, not the wrapped callback's onError, so
        // the wrapped callback is not called on an error.
        super.onError(error)
        Logger2.error(manager.TAG, "[initChatMode]", "error, $error")
        ToastUtils.showToast(R.string.View_VM_ErrorTryAgain)
        manager.eventRepo?.eventTracker()?.endEvent("my_ai_start", true, error?.errorCode?.toString())
    }
}
