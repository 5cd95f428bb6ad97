package com.ss.android.lark.passportc.convention

/** A ServiceProxy under the names that its callers use. */
class InstanceHolder<T : Any>(target: T, clazz: Class<T>) : ServiceProxy<T>(target, clazz) {
    fun current(): T = getProxy()

    fun update(target: T) = setTarget(target)

    fun getInstance(): T = getProxy()

    fun setInstance(target: T) = setTarget(target)
}
