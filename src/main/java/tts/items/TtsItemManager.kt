/*
 * Contract for the playlist of read-aloud items. The item list, the selection and the current item
 * are each exposed as LiveData. The selection is published as a TtsItemChange holding the previous
 * and the new item. Results pass through handleResult, and handlers are registered and
 * unregistered in pairs. Neighbour lookups take an item view model and return another one, or
 * null.
 */
package tts.items

import androidx.lifecycle.LiveData

import com.bytedance.ee.bear.tts.TtsResult

interface TtsItemManager {
    fun setFilter(ttsRouter: TtsItemFilter)

    fun setRouter(ttsRouter: TtsItemFilter)

    // ===== 列表 =====
    fun reloadItems(clearFirst: Boolean, callback: TtsResultCallback)
    /**
     * The list's value may be null before any load has completed, and the extension helpers in
     * TtsLiveData.kt treat null as an empty list.
     */
    fun getItemsLiveData(): LiveData<List<TtsItemViewModel>>

    // ====== 选中 ======
    fun selectItem(itemVM: TtsItemViewModel)
    fun clearSelection()
    fun getSelectionLiveData(): LiveData<TtsItemChange<TtsItemViewModel>>

    fun getCurrentItemLiveData(): LiveData<TtsItemViewModel>

    fun addResultHandler(resultHandler: TtsResultHandler)

    fun removeResultHandler(resultHandler: TtsResultHandler)

    fun handleResult(result: TtsResult)

    /**
     * Returns null when no item carries the given token; the andSelect flag is passed through to
     * the implementation.
     */
    fun findItemByToken(docToken: String, andSelect: Boolean): TtsItemViewModel?

    fun findPreviousItem(viewModel: TtsItemViewModel): TtsItemViewModel?
    fun findNextItem(viewModel: TtsItemViewModel): TtsItemViewModel?
    fun findPreviousItemFrom(fromItemVM: TtsItemViewModel): TtsItemViewModel?
    fun findNextItemFrom(fromItemVM: TtsItemViewModel): TtsItemViewModel?
    fun findFirstItem(viewModel: TtsItemViewModel): TtsItemViewModel?

}
