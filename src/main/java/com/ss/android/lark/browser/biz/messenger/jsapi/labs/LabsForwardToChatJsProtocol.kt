/*
 * Checks `chatId` and `text`, then hands a text message to the IM message service found through
 * ServiceLocator; the bridge gets its answer either at once for bad input or later from the send
 * callback.
 */
package com.ss.android.lark.browser.biz.messenger.jsapi.labs

import android.content.Context
import app.webbridge.BridgeCallback
import app.webbridge.BridgeHandler
import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.larkwebview.bridge.Status
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.im.sdk.service.ImSdkMessageService
import locator.ServiceLocator

/**
 * biz.labs.forwardToChat: sends `text` to the chat `chatId` as the signed-in user; the answer
 * carries the sent message's id or the error.
 */
class LabsForwardToChatJsProtocol : BridgeHandler<JSONObject, Context> {
    override fun isEnabled(): Boolean = true

    override fun handle(data: JSONObject, callback: BridgeCallback, extraStr: String, context: Context) {
        val chatId = data.getString("chatId")
        val text = data.getString("text")
        // A null or empty field fails before any service lookup, but text of only spaces passes.
        if (chatId.isNullOrEmpty() || text.isNullOrEmpty()) {
            callback.respond(Status.FAILED, mapOf("errMsg" to "chatId and text are required"))
            return
        }
        // The send runs asynchronously, so handle returns before the message is sent and the
        // answer comes from the callback.
        ServiceLocator.getService(context, ImSdkMessageService::class.java).sendNewMessage(
            Message.MessageCreateParams(chatId, Message.Type.TEXT, text),
            object : IGetDataCallback<String?> {
                // The id may be null, as the callback's type allows, and is passed on as it is.
                override fun onSuccess(data: String?) = callback.respond(Status.SUCCESS, mapOf("messageId" to data))

                // The error's code and message go back to the page unchanged.
                override fun onError(err: Entity.ErrorResult) =
                    callback.respond(Status.FAILED, mapOf("errCode" to err.errorCode, "errMsg" to err.message))
            })
    }
}
