package com.ss.android.lark.chat.core.model

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * A list whose items are found by their key, read under a shared lock and changed under an
 * exclusive one; observers hear each change.
 */
class ObservableMappedArrayList<K, V>(private val keyOf: (V) -> K) : ArrayList<V>() {
    private val lock = ReentrantReadWriteLock()
    private val observers = CopyOnWriteArrayList<Runnable>()

    fun acquireReadAccess() = lock.readLock().lock()

    fun releaseReadAccess() = lock.readLock().unlock()

    /** The position of the item of [key], or -1. */
    fun getItemPosByKey(key: K): Int = indexOfFirst { keyOf(it) == key }

    /** Replaces the items by [items] with the item of the same key put in place of the old one, then tells the observers. */
    fun setAll(items: Collection<V>) {
        lock.writeLock().lock()
        try {
            clear()
            addAll(items)
        } finally {
            lock.writeLock().unlock()
        }
        observers.forEach { it.run() }
    }

    fun addObserver(observer: Runnable) {
        observers += observer
    }
}
