package com.ss.android.lark.general.search.fragment.common.filter

import android.view.View
import android.widget.TextView
import com.ss.android.lark.general.search.filter.SearchFilterInfo
import com.ss.android.lark.generalsearch.R
import com.ss.android.lark.search.dto.SearchResponse
import com.ss.android.lark.search.dto.info.SearchInfoHistory
import com.ss.android.lark.search.dto.service.SearchContext
import searchfilter.GlobalSearchFilterInfo
import searchpicker.PickedItem

/**
 * The filter bar of the search page: the filters set, the picks of the search's history, and the
 * searched text. The bar shows the filters, once a search that is not blocked has results.
 */
class FilterDelegate {
    private val filterInfo = SearchFilterInfo()
    private val selected = ArrayList<PickedItem>()
    private var history: SearchInfoHistory? = null
    private var searchText = ""
    private var usable = true
    private var shown = false
    private var bar: TextView? = null

    fun bind(view: View) {
        bar = view.findViewById(R.id.search_filter)
        render()
    }

    fun getSelectedItems(): List<PickedItem> = ArrayList(selected)

    fun setHistory(history: SearchInfoHistory) {
        this.history = history
        selected.clear()
        history.infoList.forEach { selected.add(PickedItem(it.id, it.title.orEmpty())) }
    }

    /** The held history when it is the same search, so its picks stay; else the given one. */
    fun restoreHistory(history: SearchInfoHistory): SearchInfoHistory =
        this.history?.takeIf { it.query == history.query } ?: history.also { setHistory(it) }

    fun apply(data: SearchResponse, initSearch: Boolean, blackQuery: Boolean) {
        shown = usable && !blackQuery && (!data.isEmpty() || !initSearch)
        render()
    }

    fun setVisibility(visibility: Int) {
        shown = visibility == View.VISIBLE && usable
        render()
    }

    fun setFlag(flag: Boolean) {
        usable = flag
        if (!flag) setVisibility(View.GONE)
    }

    fun setFilterInfo(filterInfo: GlobalSearchFilterInfo) {
        this.filterInfo.values.clear()
        this.filterInfo.values.putAll(filterInfo.filters.filterValues { it.isNotEmpty() })
        render()
    }

    fun setGlobalFilterInfo(globalSearchFilterInfo: GlobalSearchFilterInfo) = setFilterInfo(globalSearchFilterInfo)

    fun update(searchContext: SearchContext) {
        searchText = searchContext.query
        render()
    }

    fun getFilterInfo() = filterInfo

    fun getFilterKey() = filterInfo.key()

    fun getSearchText() = searchText

    /** The searched text with the filters set, as the bar shows it. */
    fun getDisplayQuery() = listOf(searchText).plus(filterInfo.values.values.flatten()).filter { it.isNotEmpty() }.joinToString(" ")

    fun getTitle() = filterInfo.values.keys.joinToString(", ")

    fun isShown() = shown

    fun clearState() {
        selected.clear()
        history = null
    }

    fun reset() {
        clearState()
        filterInfo.values.clear()
        searchText = ""
        render()
    }

    private fun render() {
        bar?.run {
            text = getTitle()
            visibility = if (shown) View.VISIBLE else View.GONE
        }
    }
}
