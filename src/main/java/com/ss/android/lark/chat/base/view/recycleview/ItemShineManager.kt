package com.ss.android.lark.chat.base.view.recycleview

/**
 * Which items of a list shine for a moment, as a found message does.
 */
class ItemShineManager<K> {
    private val shining = mutableSetOf<K>()

    fun shine(key: K) {
        shining += key
    }

    fun isShining(key: K) = key in shining

    fun clear() = shining.clear()
}
