/*
 * Keeps the result list in step with the typed keyword. setKeyword cancels the request before it,
 * then either clears the list for a blank keyword or starts a search whose callback fills both
 * results and the adapter and switches to RESULT mode. setMode is the one place that switches
 * between the list and the presenter's recommendations and sets the filter bar's visibility. bind
 * must run before results can appear: until then the list and adapter are null and their updates
 * are skipped. results and the adapter's rows stay index-aligned, so a clicked row maps straight
 * to its SearchBaseInfo.
 */
package com.ss.android.lark.general.search.fragment.common.resultview

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.general.search.fragment.SearchFragmentPresenter
import com.ss.android.lark.general.search.fragment.SearchServiceHolder
import com.ss.android.lark.general.search.fragment.common.resultview.state.SearchMode
import com.ss.android.lark.generalsearch.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.search.dto.SearchResponse
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.dto.service.SearchContext

/**
 * The search box and the result list: each keyword starts a search in the presenter's scene and
 * cancels the one before; an empty keyword goes back to the recommendations.
 */
class ResultViewDelegate(private val fragment: Fragment, private val presenter: SearchFragmentPresenter) {
    private val services = SearchServiceHolder()
    /**
     * Row i of the adapter shows results[i].title; the click listener depends on this alignment to
     * pick the right info.
     */
    private val results = ArrayList<SearchBaseInfo>()
    /**
     * One search context per query string; searching the same query again replaces its entry. Read
     * back to cancel the previous search and by getSearchContext.
     */
    private val contexts = HashMap<String, SearchContext>()
    private var input: EditText? = null
    private var listView: ListView? = null
    private var adapter: ArrayAdapter<String>? = null
    private var context: Context? = null
    /**
     * Counts setKeyword calls, and its string form is the request id, so the value before
     * incrementing names the request still in flight.
     */
    private var requestSeq = 0
    /**
     * Index of the row last clicked, or -1 before any click and after clear.
     */
    private var position = -1
    private var filterUsable = false
    private var mode = SearchMode.RECOMMEND

    fun bind(view: View) {
        input = view.findViewById(R.id.search_input)
        listView = view.findViewById<ListView>(R.id.search_result_list).also { list ->
            adapter = ArrayAdapter<String>(view.context, android.R.layout.simple_list_item_1).also { list.adapter = it }
            // Hands the presenter a one-element list holding the clicked result, with the
            // presenter's own app and request ids.
            list.setOnItemClickListener { _, _, index, _ ->
                position = index
                presenter.onItemSelected(listOf(results[index]), presenter.getAppId(), presenter.getRequestId())
            }
        }
        // Applies the stored mode to the newly found views; on first bind this is RECOMMEND, so
        // the list starts hidden.
        setMode(mode)
    }

    fun attach(context: Context) {
        this.context = context
    }

    fun detach(context: Context) {
        if (this.context === context) this.context = null
    }

    fun setKeyword(queryString: String) {
        // Cancelling must come before the increment and before presenter.query changes, so both
        // the id and the context refer to the previous search. Example: with requestSeq 3 and
        // query "ab", it cancels "3" with contexts["ab"] and the new search gets id "4".
        services.cancelSearch(requestSeq.toString(), contexts[presenter.query])
        val requestId = (++requestSeq).toString()
        presenter.query = queryString
        // isBlank also treats a keyword of only spaces as empty, so it clears the list without
        // searching.
        if (queryString.isBlank()) {
            clear()
            setMode(SearchMode.RECOMMEND)
            return
        }
        // Takes the page size and the presenter's scene at this moment, so a later scene change
        // affects only later searches.
        val searchContext = SearchContext(queryString, "", presenter.searchSettings.pageSize).apply { sceneType = presenter.sceneType }
        contexts[queryString] = searchContext
        presenter.onSearchStart()
        services.searchWithCallbackB(requestId, searchContext, object : IGetDataCallback<SearchResponse> {
            override fun onSuccess(data: SearchResponse) {
                results.clear()
                results.addAll(data.getInfoList())
                // Before bind the adapter is null, so only results is updated; the titles are not
                // shown.
                adapter?.run {
                    clear()
                    addAll(results.map { it.title })
                }
                presenter.setResponse(data)
                // RESULT mode is set even when the response has no infos.
                setMode(SearchMode.RESULT)
                presenter.onSearchEnd()
            }

            // On failure the list is emptied but the mode stays as it was.
            override fun onError(err: Entity.ErrorResult) {
                Log.e(TAG, "search $requestId failed", err)
                clear()
                presenter.onSearchEnd()
            }
        })
    }

    fun setQueryText(queryString: String) {
        // Writes only when the text differs, so listeners on the box don't fire again for the same
        // query.
        input?.takeIf { it.text.toString() != queryString }?.setText(queryString)
    }

    fun setMode(mode: SearchMode) {
        this.mode = mode
        if (mode == SearchMode.RESULT) {
            presenter.hideRecommend()
            show()
        } else {
            hide()
            presenter.showRecommend()
        }
        // The filter shows only when both the mode is RESULT and filterUsable is set; every other
        // case hides it.
        presenter.setFilterVisibility(if (mode == SearchMode.RESULT && filterUsable) View.VISIBLE else View.GONE)
    }

    /**
     * Takes effect only at the next setMode call.
     */
    fun setFilterUsable(filterUsable: Boolean) {
        this.filterUsable = filterUsable
    }

    fun getSearchContext(queryKey: String): SearchContext? = contexts[queryKey]

    fun getResultCount() = results.size

    fun getResultPosition() = position

    fun show() {
        listView?.visibility = View.VISIBLE
    }

    fun hide() {
        listView?.visibility = View.GONE
    }

    fun clear() {
        results.clear()
        adapter?.clear()
        position = -1
    }

    companion object {
        private const val TAG = "ResultViewDelegate"
    }
}
