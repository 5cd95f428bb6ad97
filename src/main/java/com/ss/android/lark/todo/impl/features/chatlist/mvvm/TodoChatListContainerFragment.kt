/*
 * Caches findViewById results by view id, filling the map lazily on lookup and emptying it in
 * onDestroyView so lookups after the view is recreated search the new hierarchy.
 */
package com.ss.android.lark.todo.impl.features.chatlist.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.todo.impl.utils.TodoViewUtils

class TodoChatListContainerFragment : TodoChatListFragment() {
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            TodoViewUtils.ViewHelper.apply(this)
        }
    }

    // Only views that were actually found are cached
    override fun findCachedViewById(viewId: Int): View? {
        var found = viewCache[viewId]
        if (found == null) {
            // Returns null without caching when the fragment has no view yet or the id is absent.
            found = view?.findViewById(viewId) ?: return null
            viewCache[viewId] = found
        }
        return found
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache so views from the destroyed hierarchy are not reused.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object
}
