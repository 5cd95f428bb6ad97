package com.ss.android.lark.passportc.convention

/** A ServiceProxy under the names that its callers use. */
class ProxyHolder<T : Any>(target: T, clazz: Class<T>) : ServiceProxy<T>(target, clazz) {
    fun setProxy(target: T) = setTarget(target)
}
