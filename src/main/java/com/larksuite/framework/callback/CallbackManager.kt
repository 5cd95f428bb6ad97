package com.larksuite.framework.callback

/**
 * Keeps the callbacks of a screen's requests, so that leaving the screen can drop them:
 * cancelCallbacks drops them, so none of them is answered once the owner is gone.
 */
class CallbackManager {
    private val callbacks = java.util.concurrent.CopyOnWriteArraySet<Any>()

    fun cancelCallbacks() {
        callbacks.clear()
    }
}
