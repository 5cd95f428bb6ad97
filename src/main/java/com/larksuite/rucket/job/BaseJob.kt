package com.larksuite.rucket.job

/** A request or push job on the native core, which its owner can cancel. */
abstract class BaseJob<T> {
    @Volatile
    var isCancelled = false
        private set

    open fun cancel() {
        isCancelled = true
    }
}
