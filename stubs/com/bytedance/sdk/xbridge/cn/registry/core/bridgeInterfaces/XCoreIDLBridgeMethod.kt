// Stand-in for the maker's xbridge SDK (outside code): a bridge method with typed parameter and
// result models. realHandle is the runtime's entry: it backs the parameter model with the call's
// JSON parameters, calls handle, and answers with the code (1 for success), message and result map.
package com.bytedance.sdk.xbridge.cn.registry.core.bridgeInterfaces

import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBridgeModels
import java.lang.reflect.ParameterizedType

abstract class XCoreIDLBridgeMethod<P : XBaseParamModel, R : XBaseResultModel> : IDLXBridgeMethod {
    abstract fun handle(bridgeContext: IBDXBridgeContext, params: P, callback: CompletionBlock<R>)

    fun interface Reply {
        fun reply(code: Int, msg: String, data: Map<String, Any?>)
    }

    fun realHandle(bridgeContext: IBDXBridgeContext, params: Map<String, Any?>, reply: Reply) {
        @Suppress("UNCHECKED_CAST")
        val model = XBridgeModels.create(paramModelClass() as Class<P>, params)
        handle(bridgeContext, model, object : CompletionBlock<R> {
            override fun onSuccess(result: R, msg: String) = reply.reply(1, msg, XBridgeModels.toMap(result))

            override fun onFailure(code: Int, msg: String, data: R?) =
                reply.reply(code, msg, data?.let { XBridgeModels.toMap(it) } ?: emptyMap())
        })
    }

    private fun paramModelClass(): Class<*> {
        var cls: Class<*> = javaClass
        while (cls.superclass != XCoreIDLBridgeMethod::class.java) cls = cls.superclass
        return (cls.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    }
}
