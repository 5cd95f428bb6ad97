package com.ss.android.lark.sdk

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.rustclient.api.RustRequest
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.thread.CoreThreadPool
import com.squareup.wire.Message
import passport.profile.RustClientProvider

/**
 * Sends requests to the signed-in user's native core off the calling thread: the core's answer, as
 * its encoded bytes, goes through the caller's parser to the callback, or the core's error does.
 */
object SdkSender {
    /** Reads a response's bytes. */
    interface IParser<T> {
        fun parse(byteArray: ByteArray): T
    }

    @JvmStatic
    fun <T> asynSendRequestNonWrap(command: Command, request: Any, callback: IGetDataCallback<T>, parser: IParser<T>) {
        CoreThreadPool.getDefault().getFixedThreadPool().execute {
            val client = ClaymoreServiceLoader.loadFirst(RustClientProvider::class.java).rustClient
            val response = client.newCall(RustRequest(request, Message::class.java, command)).execute()
            val data = response.data as? Message<*, *>
            if (data == null) {
                callback.onError(Entity.ErrorResult(response.error ?: IllegalStateException("no answer to $command")))
                return@execute
            }
            val parsed = try {
                parser.parse(data.encode())
            } catch (e: java.io.IOException) {
                callback.onError(Entity.ErrorResult(e))
                return@execute
            }
            callback.onSuccess(parsed)
        }
    }
}
