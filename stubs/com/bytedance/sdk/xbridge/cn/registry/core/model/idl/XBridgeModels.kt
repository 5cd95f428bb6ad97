// Stand-in for the maker's xbridge SDK (outside code): makes a model interface's instance backed
// by a JSON map; each getter and setter reads and writes the key that its XBridgeParamField names.
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl

import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeParamField
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object XBridgeModels {
    private class Backing(val values: MutableMap<String, Any?>) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            val field = method.getAnnotation(XBridgeParamField::class.java)
            return when {
                field == null && method.name == "toString" -> values.toString()
                field == null && method.name == "hashCode" -> System.identityHashCode(proxy)
                field == null && method.name == "equals" -> proxy === args?.get(0)
                field == null -> null
                !field.isGetter -> { values[field.keyPath] = args?.get(0); null }
                else -> read(values[field.keyPath], method.returnType)
            }
        }

        private fun read(value: Any?, type: Class<*>): Any? =
            if (value is Map<*, *> && XBaseModel::class.java.isAssignableFrom(type)) {
                @Suppress("UNCHECKED_CAST") create(type as Class<XBaseModel>, value as Map<String, Any?>)
            } else value
    }

    @JvmStatic
    fun <T : XBaseModel> create(clazz: Class<T>, values: Map<String, Any?> = emptyMap()): T =
        clazz.cast(Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz), Backing(LinkedHashMap(values))))

    /**
     * The map behind a model that [create] made.
     */
    @JvmStatic
    fun toMap(model: XBaseModel): Map<String, Any?> =
        (Proxy.getInvocationHandler(model) as Backing).values.mapValues { (_, v) -> if (v is XBaseModel) toMap(v) else v }
}
