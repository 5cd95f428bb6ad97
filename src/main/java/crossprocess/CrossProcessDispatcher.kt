package crossprocess

import com.bytedance.ee.lark.infra.foundation.log.AppBrandLogger
import com.ss.android.lark.openplatform.common.entity.CrossProcessCallEntity
import com.ss.android.lark.openplatform.common.entity.CrossProcessDataEntity
import processhandler.CrossProcessHandler
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands each call that comes from the other process to the handler of its type. The answer of an
 * async call goes to the callback that the caller's side registered under its id.
 */
object CrossProcessDispatcher {
    private const val TAG = "CrossProcessDispatcher"
    private val handlers = ConcurrentHashMap<String, CrossProcessHandler>()
    private val callbacks = ConcurrentHashMap<Int, (CrossProcessDataEntity?) -> Unit>()

    @JvmStatic
    fun register(handler: CrossProcessHandler) {
        handlers[handler.getType()] = handler
    }

    @JvmStatic
    fun registerCallback(callbackId: Int, callback: (CrossProcessDataEntity?) -> Unit) {
        callbacks[callbackId] = callback
    }

    /**
     * The handler's answer; null when no handler has the call's type.
     */
    @JvmStatic
    fun dispatchSync(call: CrossProcessCallEntity): CrossProcessDataEntity? {
        val handler = handlers[call.type] ?: run {
            AppBrandLogger.e(TAG, "no handler for ", call.type)
            return null
        }
        return handler.handle(call.data ?: CrossProcessDataEntity.Builder.create().build())
    }

    @JvmStatic
    fun dispatchAsync(call: CrossProcessCallEntity, callbackId: Int) {
        val result = dispatchSync(call)
        callbacks.remove(callbackId)?.invoke(result) ?: AppBrandLogger.i(TAG, "no callback ", callbackId, " for ", call.type)
    }
}
