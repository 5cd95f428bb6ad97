package com.larksuite.rucket.job

/** A job on the native core under the name that its callers use. */
typealias Job<T> = BaseJob<T>
