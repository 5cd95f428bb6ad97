// Stands in for the native client core's per-user client (outside code). It keeps, in memory, the
// latest message put in for each command, answers a request for a command from it, and pushes each
// message put in to the app's push handler.
package com.bytedance.lark.rustclient.api

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.sdk.refactor.SdkError
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

class UserRustClient(val userId: String) {
    private val data = ConcurrentHashMap<Command, ByteArray>()

    /** Answers at once: the message held for [command], or a failure when it holds none. */
    fun <T : Any> request(command: Command, adapter: ProtoAdapter<T>): Observable<VcInfo<SdkError, T>> =
        Observable.fromCallable {
            val bytes = data[command] ?: return@fromCallable RustFailure(SdkError(NOT_FOUND, "no data for $command"))
            RustSuccess(adapter.decode(bytes))
        }

    /** What the servers sync into the core: the message for [command], pushed to the app. */
    fun put(command: Command, message: Message<*, *>) {
        val bytes = message.encode()
        data[command] = bytes
        pushHandler?.invoke(command, bytes)
    }

    companion object {
        const val NOT_FOUND = 404

        @Volatile
        private var pushHandler: ((Command, ByteArray) -> Unit)? = null

        /** Where the core delivers its pushes, set once at the app's start. */
        @JvmStatic
        fun setPushHandler(handler: (Command, ByteArray) -> Unit) {
            pushHandler = handler
        }
    }
}
