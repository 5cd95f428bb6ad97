package app.webbridge

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.lang.reflect.ParameterizedType

/**
 * JSON bridge parameter formatting helpers.
 */
object JsonParamFormatter {

    // Climbs to the first class that declares interfaces and takes the first type argument of its first interface.
    private fun resolveInterfaceTypeArgument(obj: Any?): Class<*>? {
        if (obj == null) return null

        var cls: Class<*>? = obj.javaClass
        // Stops at the first class declaring any interface; superclasses above it are never
        // checked.
        while (cls != null && cls.genericInterfaces.isEmpty()) {
            cls = cls.superclass
        }
        if (cls == null) return null

        val parameterized = cls.genericInterfaces.firstOrNull() as? ParameterizedType
        val typeArgs = parameterized?.actualTypeArguments
        val targetType = typeArgs?.getOrNull(0)
        // A nested generic argument such as List<String> is not a Class, so this yields null.
        return targetType as? Class<*>
    }

    // First type argument of the generic superclass, falling back to the implemented interfaces.
    fun resolveTypeArgument(obj: Any?): Class<*>? {
        if (obj == null) return null

        val genericSuperType = obj.javaClass.genericSuperclass
        val fromSuper = if (genericSuperType is ParameterizedType) {
            genericSuperType.actualTypeArguments.getOrNull(0) as? Class<*>
        } else {
            null
        }

        // The superclass argument wins; interfaces are consulted only when it gives no Class.
        return fromSuper ?: resolveInterfaceTypeArgument(obj)
    }

    fun <T> toJsonString(functionParam: T?): String {
        return when (functionParam) {
            // Null becomes an empty string, so formatCall("cb", null) yields "cb()".
            null -> ""
            is JSONObject -> functionParam.toString()
            is org.json.JSONObject -> functionParam.toString()
            is Map<*, *> -> JSONObject(functionParam as Map<String, Any?>).toString()
            else -> JSON.toJSONString(functionParam)
        }
    }

    /**
     * Builds a call like cb({"a":1}); each newline becomes a backslash followed by n.
     */
    fun <T> formatCall(functionName: String?, functionParam: T?): String {
        val param = toJsonString(functionParam)
        // A null functionName is interpolated as the text "null".
        val rawString = "$functionName($param)"
        // Escapes line breaks so the call stays on a single line.
        return Regex("\n").replace(rawString, "\\\\n")
    }
}
