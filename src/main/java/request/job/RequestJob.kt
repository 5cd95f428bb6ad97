/*
 * Wraps one request to the client as a cancellable job: the constructor issues the request
 * immediately and routes the decoded response or error to the callback.
 */
package request.job

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.rustclient.api.UserRustClient
import com.bytedance.lark.rustclient.api.VcInfo
import com.bytedance.lark.rustclient.api.RustFailure
import com.bytedance.lark.rustclient.api.RustSuccess
import com.bytedance.lark.rustclient.api.RustErrorUtils
import com.bytedance.lark.sdk.refactor.SdkError
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.rucket.job.BaseJob
import com.larksuite.rucket.job.compat.JobCallback
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class RequestJob<T : Message<*, *>>(
    command: Command,
    responseClazz: Class<T>,
    client: UserRustClient,
    consumer: JobCallback<Message<*, *>>
) : BaseJob<T>() {

    private val subscription: Disposable

    init {
        // Attaching comes before subscribing, so the callback is attached before any result can
        // arrive.
        consumer.attach(this)
        // The adapter decodes the response into responseClazz.
        val adapter = ProtoAdapter.get(responseClazz)
        subscription = client.request(command, adapter)
            .subscribe(SuccessConsumer(consumer), ErrorConsumer<T>(consumer))
    }

    override fun cancel() {
        super.cancel()
        // Disposing stops delivery of a late result to the callback.
        subscription.dispose()
    }

    class SuccessConsumer<T>(private val callback: JobCallback<Message<*, *>>) :
        Consumer<VcInfo<SdkError, T>> {
        @Suppress("UNCHECKED_CAST")
        private fun handleResult(result: VcInfo<SdkError, T>) {
            // Service-level failures arrive on the success path as RustFailure and are converted
            // to an ErrorResult.
            when (result) {
                is RustSuccess -> callback.onSuccess(result.data as Message<*, *>?)
                is RustFailure -> callback.onError(RustErrorUtils.toErrorResult(result.error))
            }
        }

        override fun accept(t: VcInfo<SdkError, T>) = handleResult(t)
    }

    class ErrorConsumer<T>(private val callback: JobCallback<Message<*, *>>) : Consumer<Throwable> {
        /**
         * Stream errors are wrapped in an Exception before reaching the callback.
         */
        private fun handleError(e: Throwable) = callback.onError(ErrorResult(Exception(e)))

        override fun accept(t: Throwable) = handleError(t)
    }
}
