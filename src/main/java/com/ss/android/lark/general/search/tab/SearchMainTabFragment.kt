/*
 * Hosts the global search tab. onCreate creates the presenter with the global scene, each
 * lifecycle step is passed on to it, and every text change in the search box reaches
 * presenter.setSearchKeyword through onQueryInput. As the presenter's dependency, it keeps the
 * page state that the presenter reads back: the request counter and returned flag, the result
 * state, the picked items, the query history and the current scene's app id. onSearchStart and
 * onSearchEnd bracket each search: the state goes from SEARCHING to RESULT or EMPTY, and the query
 * moves to the front of the history. The picking callbacks all add to or remove from one picked
 * list, and filterHistory hides picked entries.
 */
package com.ss.android.lark.general.search.tab

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ss.android.lark.general.search.fragment.SearchFragmentDependency
import com.ss.android.lark.general.search.fragment.SearchFragmentPresenter
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.search.dto.Scene
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.dto.info.SearchInfoHistory
import com.ss.android.lark.search.dto.info.SearchOpenSearchInfo
import com.ss.android.lark.search.dto.service.SearchContext
import com.ss.android.lark.search.impl.func.pick.calendar.CalendarSelectData
import com.ss.android.lark.search.impl.func.pick.viewdata.BasePickViewData
import searchfilter.GlobalSearchFilterInfo
import searchpicker.PickedItem
import searchquery.SearchQuery
import searchresult.SearchResultState

/**
 * The search tab's page: the global search, run by its presenter, and the host that the presenter
 * asks for the page's state (the picks, the request, the scene and the history).
 */
class SearchMainTabFragment : BaseTabFragment(), SearchFragmentDependency {
    /**
     * Assigned only in onCreate; as a lateinit property, any read before that throws.
     */
    lateinit var presenter: SearchFragmentPresenter
        private set
    /**
     * Items picked on this page. onPicked adds by id without duplicates, while the list, calendar
     * and chatter pickers append without that check.
     */
    private val picked = ArrayList<PickedItem>()
    /**
     * Queries searched, most recent first, with at most one entry per query.
     */
    private val history = ArrayList<SearchInfoHistory>()
    /**
     * Raised once per onSearchStart and returned by getRequestId; it is separate from the result
     * view's own sequence.
     */
    private var requestId = 0
    private var requestReturned = false
    private var resultState = SearchResultState.IDLE
    /**
     * Empty until a scene change supplies an app id; null app ids are stored as empty.
     */
    private var appId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The scene is set before any view exists, so the first search already runs in the global
        // scene.
        presenter = SearchFragmentPresenter(this, this).apply { sceneType = Scene.Type.SEARCH_GLOBAL }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_main_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The context is attached before the presenter sets up the view.
        presenter.attachContext(view.context)
        presenter.onViewCreated(view, savedInstanceState)
        // Every edit, including clearing the box, runs onQueryInput; a null Editable becomes an
        // empty query.
        view.findViewById<EditText>(R.id.search_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = onQueryInput(SearchQuery(s?.toString().orEmpty()))
        })
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        // The presenter pauses before the fragment's own pause runs.
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Detaches only while the fragment still has a context.
        context?.let { presenter.detachContext(it) }
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter.onConfigurationChanged(newConfig)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Resets the state for an empty query first, then hands the keyword to the presenter.
     */
    override fun onQueryInput(queryString: SearchQuery) {
        onQueryChanged(queryString.query)
        presenter.setSearchKeyword(queryString.query)
    }

    override fun onQueryChanged(query: String?) {
        // Only null or "" reset the state; a query of spaces does not.
        if (query.isNullOrEmpty()) onQueryCleared(query)
    }

    override fun onQueryCleared(query: String?) {
        resultState = SearchResultState.IDLE
    }

    override fun onSearchStart() {
        // Each start gets a new id and marks the request as not returned, until onSearchEnd.
        requestId++
        requestReturned = false
        resultState = SearchResultState.SEARCHING
    }

    override fun onSearchEnd() {
        // Marks the request returned before deciding the state.
        onRequestReturned(true)
        // Reads the count the presenter holds at the end of the search; 0 results gives EMPTY.
        resultState = if (presenter.getResultCount() > 0) SearchResultState.RESULT else SearchResultState.EMPTY
        // Moves a repeated query to the front. Example: history ["cd", "ab"] and a search for "ab"
        // gives ["ab", "cd"].
        history.removeAll { it.query == presenter.query }
        history.add(0, SearchInfoHistory(presenter.query))
    }

    override fun onRequestReturned(requestReturned: Boolean) {
        this.requestReturned = requestReturned
    }

    /**
     * Scene and app id change before the query text is set, so a search started by the new text
     * uses the new scene.
     */
    override fun startSearch(data: SearchInfoHistory, type: Scene.Type, entrySource: String, title: String, appId: String?) {
        onSceneChanged(type, appId.orEmpty())
        presenter.setQueryText(data.query)
    }

    override fun openResult(type: Scene.Type, entrySource: String, title: String, appId: String?) = onSceneChanged(type, appId.orEmpty())

    override fun onSceneChanged(type: Scene.Type, appId: String) {
        presenter.sceneType = type
        this.appId = appId
    }

    /**
     * Skips infos whose id is already picked; a null title is stored as "".
     */
    override fun onPicked(pickedViewDataList: List<SearchBaseInfo>, appId: String, requestId: Int) =
        pickedViewDataList.forEach { info -> if (picked.none { it.id == info.id }) picked.add(PickedItem(info.id, info.title.orEmpty())) }

    override fun onItemSelected(pickedViewDataList: List<SearchBaseInfo>, appId: String, requestId: Int) = onPicked(pickedViewDataList, appId, requestId)

    override fun onDataSelected(dataList: List<SearchBaseInfo>, appId: String, requestId: Int) = onPicked(dataList, appId, requestId)

    /**
     * Uses the page's current app id, since no app id is passed in.
     */
    override fun onPickedResult(pickedData: List<SearchBaseInfo>, requestId: Int) = onPicked(pickedData, appId, requestId)

    /**
     * Removes every picked item whose id matches any removed info.
     */
    override fun onDataRemoved(dataList: List<SearchBaseInfo>, appId: String, requestId: Int) {
        picked.removeAll { item -> dataList.any { it.id == item.id } }
    }

    override fun onPickedRemoved(pickedData: List<BasePickViewData>, requestId: Int) {
        picked.removeAll { item -> pickedData.any { it.id == item.id } }
    }

    /**
     * One item per string, each with the same title.
     */
    override fun onListPicked(list: List<String>, title: String, appId: String, requestId: Int) = list.forEach { picked.add(PickedItem(it, title)) }

    override fun onCalendarSelected(dataList: List<CalendarSelectData>, appId: String, requestId: Int) =
        dataList.forEach { picked.add(PickedItem(it.calendarId, it.title)) }

    override fun startPickChatterActivity(pickedData: List<BasePickViewData>, requestId: Int, searchInfoList: List<SearchBaseInfo>) =
        pickedData.forEach { picked.add(PickedItem(it.id, it.title)) }

    override fun onHistoryChanged(data: SearchInfoHistory) = presenter.setFilterHistory(data)

    /**
     * Returns a new history for the same query without the infos already picked; the input is not
     * changed.
     */
    override fun filterHistory(history: SearchInfoHistory) = SearchInfoHistory(history.query, history.infoList.filter { info -> picked.none { it.id == info.id } })

    override fun onGlobalFilterChanged(globalSearchFilterInfo: GlobalSearchFilterInfo) = presenter.setGlobalFilterInfo(globalSearchFilterInfo)

    /**
     * Only the context's query is used; its other fields are dropped.
     */
    override fun onSearchContext(searchContext: SearchContext) = presenter.setSearchKeyword(searchContext.query)

    override fun onSearchRequest(searchContext: SearchContext) = onSearchContext(searchContext)

    override fun onOpenSearchInfo(openSearchInfo: SearchOpenSearchInfo?) {
        // A null info is ignored; otherwise the scene goes back to global with the info's app id.
        openSearchInfo?.let { onSceneChanged(Scene.Type.SEARCH_GLOBAL, it.appId) }
    }

    override fun getSearchKey() = presenter.query
    /**
     * No pre-search cost is tracked; it is always 0.
     */
    override fun getPreSearchCost() = 0
    override fun getRequestId() = requestId
    override fun activity(): Activity = requireActivity()
    override fun getSearchResultState() = resultState
    override fun context(): Context? = context
    /**
     * Returns the live list, so later picks show up in it.
     */
    override fun getPickedList(): List<PickedItem> = picked
    override fun isSpotlight() = false
    override fun isRequestReturned() = requestReturned
    override fun getTitle() = presenter.tabInfo.title
    override fun getContentLayout(): FrameLayout? = null
    override fun getHostFragment(): Fragment = this
    /**
     * The pending query is the same as the search key: the presenter's current query.
     */
    override fun getPendingQuery() = presenter.query
    override fun getAppId() = appId
    override fun getEntrySource(): String? = null
}
