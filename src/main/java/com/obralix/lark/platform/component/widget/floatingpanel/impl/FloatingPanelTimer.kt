/*
 * Runs one-shot timeouts keyed by string on the main looper, calling each stored TimerCallback at
 * most once. start stores the callback in tasks and posts a delayed message carrying the interned
 * key; handleMessage hands that key to completeTask, which removes and invokes the callback. One
 * ReentrantLock guards all state, and after destroy new timers are ignored.
 */
package com.obralix.lark.platform.component.widget.floatingpanel.impl

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class FloatingPanelTimer {

    companion object {
        private const val MSG_WHAT = 0x01
        private const val TAG = "FloatingPanelTimer"
    }

    interface TimerCallback {
        fun onTimeout()
    }

    private val lock = ReentrantLock()

    private val tasks = mutableMapOf<String, TimerCallback>()

    private var destroyed = false

    /**
     * Checks destroyed under the lock, so a message already taken from the queue fires nothing
     * once destroy has run.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            lock.withLock {
                if (destroyed) {
                    return
                }
                when (msg.what) {
                    MSG_WHAT -> {
                        val key = msg.obj as? String ?: return
                        completeTask(key)
                    }
                }
            }
        }
    }

    fun cancelAll() {
        lock.withLock {
            Log.i(TAG, "cancelAll, isDestroyed: $destroyed")
            handler.removeMessages(MSG_WHAT)
            tasks.clear()
        }
    }

    fun destroy() {
        lock.withLock {
            Log.i(TAG, "destroy")
            destroyed = true
            handler.removeMessages(MSG_WHAT)
            tasks.clear()
        }
    }

    private fun completeTask(key: String) {
        lock.withLock {
            Log.i(TAG, "completeTask: $key, hasListener: ${tasks.containsKey(key)}")
            // Runs the callback while the lock is held; the lock is reentrant, so the callback may
            // call start or cancel here. A key with no callback does nothing.
            tasks.remove(key)?.onTimeout() ?: return
        }
    }

    fun cancel(key: String) {
        lock.withLock {
            Log.i(TAG, "cancel: $key, isDestroyed: $destroyed")
            // removeMessages matches obj by reference, so the key is interned to reach the same
            // String instance that start posted.
            handler.removeMessages(MSG_WHAT, key.intern())
            tasks.remove(key)
        }
    }

    fun start(key: String, timeInMillis: Long, listener: TimerCallback) {
        lock.withLock {
            Log.i(TAG, "start: $key, $timeInMillis, isDestroyed: $destroyed")
            if (destroyed) {
                return
            }
            handler.removeMessages(MSG_WHAT, key.intern())
            tasks.remove(key)
            // Restarting a key drops its earlier callback: start("a", 500, L1) then start("a", 0,
            // L2) never fires L1 and calls L2 at once on the caller's thread.
            if (timeInMillis <= 0) {
                listener.onTimeout()
                return
            }
            tasks[key] = listener
            handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT, key.intern()), timeInMillis)
        }
    }
}
