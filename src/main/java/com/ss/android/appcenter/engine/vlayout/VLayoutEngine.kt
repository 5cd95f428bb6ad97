package com.ss.android.appcenter.engine.vlayout

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the sub-adapters of a page one after the other in one list on a grid of [columns]: an item
 * takes the whole row unless its adapter was given a smaller span.
 */
class VLayoutEngine(val recyclerView: RecyclerView, private val columns: Int) {
    private val adapters = mutableListOf<RecyclerView.Adapter<*>>()
    private val spans = HashMap<RecyclerView.Adapter<*>, Int>()

    fun setAdapters(vararg list: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        adapters.clear()
        adapters.addAll(list)
        val manager = GridLayoutManager(recyclerView.context, columns)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = spans[adapterAt(position)] ?: columns
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = ConcatAdapter(*list)
    }

    fun setSpanSize(adapter: RecyclerView.Adapter<*>, span: Int) {
        spans[adapter] = span
    }

    private fun adapterAt(position: Int): RecyclerView.Adapter<*>? {
        var start = 0
        for (adapter in adapters) {
            start += adapter.itemCount
            if (position < start) return adapter
        }
        return null
    }
}
