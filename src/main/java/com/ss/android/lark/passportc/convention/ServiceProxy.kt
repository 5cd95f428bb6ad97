package com.ss.android.lark.passportc.convention

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Holds a service of the user in use behind one fixed reference: the proxy forwards each call to the
 * current target, which a user switch replaces; the default stays the first target.
 */
open class ServiceProxy<T : Any>(target: T, clazz: Class<T>) {
    private val default: T = target

    @Volatile
    private var target: T = target

    private val proxy: T = clazz.cast(Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz)) { _, method, args ->
        try {
            method.invoke(this.target, *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    })

    fun getProxy(): T = proxy

    fun getDefault(): T = default

    fun getTarget(): T = target

    fun setTarget(target: T) {
        this.target = target
    }
}
