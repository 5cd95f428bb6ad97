package com.ss.android.lark.passportc.convention

/** An InstanceHolder under the name that its callers use. */
typealias ServiceInstanceHolder<T> = InstanceHolder<T>
