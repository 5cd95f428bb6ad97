package rucket

import com.bytedance.lark.rustclient.api.UserRustClient
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.rucket.job.BaseJob
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.coroutines.Continuation

/** Runs one user's jobs on that user's native-core client. */
class ScopedRucket(val client: UserRustClient) {
    /**
     * Makes the service of a request interface: each call asks the client for the answer of its
     * response type (a suspend call's result, a Result's value, a callback's data); a request with no
     * answer fails. A job is made for each call that returns one.
     */
    fun <T> create(clazz: Class<T>): T = clazz.cast(Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz)) { proxy, method, args ->
        val last = args?.lastOrNull()
        when {
            method.declaringClass == Any::class.java -> if (method.name == "equals") proxy === args?.get(0) else if (method.name == "hashCode") System.identityHashCode(proxy) else clazz.name
            last is Continuation<*> -> {
                val type = argumentOf(method.genericParameterTypes.last())
                if (rawOf(type) == Result::class.java) {
                    // a suspend call hands back a Result as its inner value
                    val result: Any = runCatching { answer(rawOf(argumentOf(type))) }
                    Result::class.java.getDeclaredField("value").apply { isAccessible = true }.get(result)
                } else {
                    answer(rawOf(type))
                }
            }
            last is IGetDataCallback<*> -> {
                @Suppress("UNCHECKED_CAST")
                val callback = last as IGetDataCallback<Any?>
                runCatching { answer(rawOf(argumentOf(method.genericParameterTypes.last()))) }.fold(callback::onSuccess) { callback.onError(Entity.ErrorResult(it)) }
                null
            }
            BaseJob::class.java.isAssignableFrom(method.returnType) -> object : BaseJob<Any>() {}
            else -> answer(method.returnType)
        }
    })

    private fun answer(type: Class<*>): Any = client.answers[type] ?: throw NoSuchElementException("no answer of ${type.simpleName}")

    private fun argumentOf(type: Type): Type = ((type as ParameterizedType).actualTypeArguments[0]).let { if (it is WildcardType) it.lowerBounds.firstOrNull() ?: it.upperBounds[0] else it }

    private fun rawOf(type: Type): Class<*> = if (type is ParameterizedType) type.rawType as Class<*> else type as Class<*>
}
