/*
 * Keeps the playlist, the current item and each selection change in LiveData, whose values must be
 * set on the main thread. The filter is applied only when items are reloaded, while the router is
 * consulted at each search for a previous, next or first item. Result handlers are asked in order
 * until one takes the result.
 */
package com.bytedance.ee.bear.tts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import tts.items.TtsErrorHandler
import tts.items.TtsItemChange
import tts.items.TtsItemFilter
import tts.items.TtsItemManager
import tts.items.TtsItemViewModel
import tts.items.TtsResultCallback
import tts.items.TtsResultHandler
import tts.items.indexOfItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A read-aloud playlist: the docs that [source] gives, less those the filter refuses, and the one
 * selected. Going back and forth skips the docs that the router refuses. A result that no handler
 * takes shows its error toast.
 */
class TtsItemManagerImpl(private val source: () -> List<TtsItemViewModel>) : TtsItemManager {
    private val items = MutableLiveData<List<TtsItemViewModel>>(emptyList())
    private val selection = MutableLiveData<TtsItemChange<TtsItemViewModel>>()
    private val current = MutableLiveData<TtsItemViewModel>()
    /**
     * A copy-on-write list lets handlers be added or removed while handleResult walks it;
     * addIfAbsent keeps each handler only once.
     */
    private val handlers = CopyOnWriteArrayList<TtsResultHandler>()
    private var filter: TtsItemFilter? = null
    private var router: TtsItemFilter? = null

    /**
     * Takes effect at the next reload; the items already listed are not filtered again now.
     */
    override fun setFilter(ttsRouter: TtsItemFilter) {
        filter = ttsRouter
    }

    override fun setRouter(ttsRouter: TtsItemFilter) {
        router = ttsRouter
    }

    /** Items of docs already listed stay the same items. */
    override fun reloadItems(clearFirst: Boolean, callback: TtsResultCallback) {
        // With clearFirst, observers see an empty list first, and no earlier item is kept, so
        // every item comes fresh from the source.
        if (clearFirst) items.value = emptyList()
        val held = items.value.orEmpty().associateBy { it.getDocToken() }
        // Example: if item A with token t1 is held and the source gives A2 (t1) and B (t2), the
        // list becomes A and B, minus what the filter refuses; with no filter, all of them stay.
        items.value = source().map { held[it.getDocToken()] ?: it }.filter { filter?.accept(it) != false }
        callback.onResult(TtsResult.success())
    }

    override fun getItemsLiveData(): LiveData<List<TtsItemViewModel>> = items

    override fun selectItem(itemVM: TtsItemViewModel) {
        // The change pairs the previous current item with the new one, and is set even when the
        // same item is selected again.
        selection.value = TtsItemChange(current.value, itemVM)
        current.value = itemVM
    }

    override fun clearSelection() {
        selection.value = TtsItemChange(current.value, null)
        current.value = null
    }

    override fun getSelectionLiveData(): LiveData<TtsItemChange<TtsItemViewModel>> = selection

    override fun getCurrentItemLiveData(): LiveData<TtsItemViewModel> = current

    override fun addResultHandler(resultHandler: TtsResultHandler) {
        handlers.addIfAbsent(resultHandler)
    }

    override fun removeResultHandler(resultHandler: TtsResultHandler) {
        handlers.remove(resultHandler)
    }

    override fun handleResult(result: TtsResult) {
        // none stops at the first handler that returns true; the toast shows only when every
        // handler declines or there are none.
        if (handlers.none { it.handle(result) }) TtsErrorHandler.showErrorToast(result)
    }

    override fun findItemByToken(docToken: String, andSelect: Boolean): TtsItemViewModel? =
        items.value.orEmpty().firstOrNull { it.getDocToken() == docToken }?.also { if (andSelect) selectItem(it) }

    private fun routed(it: TtsItemViewModel) = router?.accept(it) != false

    /**
     * Ignores the router; at index 0, or for an item the code finds at a negative index, getOrNull
     * gives null.
     */
    override fun findPreviousItem(viewModel: TtsItemViewModel): TtsItemViewModel? = items.value.orEmpty().getOrNull(indexOfItem(viewModel) - 1)

    override fun findNextItem(viewModel: TtsItemViewModel): TtsItemViewModel? =
        indexOfItem(viewModel).takeIf { it >= 0 }?.let { items.value.orEmpty().getOrNull(it + 1) }

    /**
     * Searches backward among the items before the given one. Example: given the item at index 3,
     * with the router refusing index 2, the answer is the item at index 1. An item at a negative
     * index leaves an empty slice, so the result is null.
     */
    override fun findPreviousItemFrom(fromItemVM: TtsItemViewModel): TtsItemViewModel? =
        items.value.orEmpty().take(indexOfItem(fromItemVM).coerceAtLeast(0)).lastOrNull { routed(it) }

    override fun findNextItemFrom(fromItemVM: TtsItemViewModel): TtsItemViewModel? =
        indexOfItem(fromItemVM).takeIf { it >= 0 }?.let { i -> items.value.orEmpty().drop(i + 1).firstOrNull { routed(it) } }

    /**
     * Searches from the start of the list, skipping items that the router refuses.
     */
    override fun findFirstItem(viewModel: TtsItemViewModel): TtsItemViewModel? = items.value.orEmpty().firstOrNull { routed(it) }
}
