package com.ss.android.lark.passportc.convention

/** A ServiceProxy under the names that its callers use. */
class ControlEventHolder<T : Any>(target: T, clazz: Class<T>) : ServiceProxy<T>(target, clazz) {
    fun proxy(): T = getProxy()

    fun current(): T = getTarget()

    fun replace(target: T) = setTarget(target)
}
