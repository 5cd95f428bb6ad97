/*
 * Coordinates a search fragment by splitting its work across result-view, recommend, reporter and
 * filter delegates, and by forwarding lifecycle events to registered listeners. Most methods pass
 * straight through to one delegate. A few branch on SearchFeatureSwitch: when it is enabled,
 * filter and picked state come from the host dependency; when it is off, they come from the filter
 * delegate. Views are bound in onViewCreated before any listener is notified. onDestroy empties
 * the listener list, so listeners must be added again for any later lifecycle.
 */
package com.ss.android.lark.general.search.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.ies.bullet.kit.resourceloader.loader.d_2
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.general.search.customtab.TabInfo
import com.ss.android.lark.general.search.filter.SearchFilterInfo
import com.ss.android.lark.general.search.fragment.common.filter.FilterDelegate
import com.ss.android.lark.general.search.fragment.common.recommend.RecommendDelegate
import com.ss.android.lark.general.search.fragment.common.reporter.ReporterDelegate
import com.ss.android.lark.general.search.fragment.common.resultview.ResultViewDelegate
import com.ss.android.lark.general.search.fragment.common.resultview.state.SearchMode
import com.ss.android.lark.generalsearch.R
import com.ss.android.lark.search.dto.Scene
import com.ss.android.lark.search.dto.SearchResponse
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.dto.info.SearchInfoHistory
import com.ss.android.lark.search.dto.service.SearchContext
import com.ss.android.lark.search.dto.setting.SearchArgsSetting
import com.ss.android.lark.search.utils.SearchUtils
import com.ss.android.lark.utils.UIHelper
import searchfilter.GlobalSearchFilterInfo
import searchlifecycle.SearchLifecycleListener
import searchpicker.PickedItem
import searchreport.ReportInfo
import searchreporter.ReporterState
import searchswitch.SearchFeatureSwitch

/**
 * Interface members that are not overridden here forward to dependency through Kotlin delegation;
 * only getPickedList is overridden, so every other SearchFragmentDependency call reaches the host
 * unchanged.
 */
class SearchFragmentPresenter(
    val fragment: Fragment,
    private val dependency: SearchFragmentDependency
) : SearchFragmentDependency by dependency, SearchLifecycleListener {
    /**
     * Starts on the global search tab, identified by the scene's protobuf number and a localized
     * label.
     */
    var tabInfo = TabInfo(Scene.Type.SEARCH_GLOBAL.number, UIHelper.getString(R.string.Lark_Search_TopResults))
    var sceneType = Scene.Type.UNKNOWN
    var query: String = ""
        set(value) {
            // When this check on the current value returns true, the new value is discarded and
            // query keeps its old value.
            if (d_2.a.f(field)) {
                return
            }
            field = value
        }
    /**
     * The listeners are notified in the order they were added; addListener skips duplicates and
     * onDestroy clears the list.
     */
    private val listeners = mutableListOf<SearchLifecycleListener>()
    /**
     * The settings are read once, when the presenter is constructed, so later changes in
     * SettingManager are not seen by this instance.
     */
    val searchSettings = CalcScrollPosConf().apply { setSettings(SettingManager.getInstance().get(SearchArgsSetting::class.java)) }
    /**
     * These delegates receive this during property initialization; filterDelegate and searchUtils
     * are initialized later, so a delegate constructor that reads them would find them unset.
     */
    private val resultViewDelegate = ResultViewDelegate(fragment, this)
    private val recommendDelegate = RecommendDelegate(fragment, this)
    private val reporterDelegate = ReporterDelegate(fragment, this)
    private val filterDelegate = FilterDelegate()
    val searchUtils = SearchUtils()

    /**
     * When the switch is on, this returns a fresh mutable copy of the host's list, so changes to
     * the result do not reach the host; when it is off, the filter delegate's items are returned.
     */
    val selectedItems : List<PickedItem>
        get() {
            return if (SearchFeatureSwitch.isEnabled()) {
                dependency.getPickedList().toMutableList()
            } else {
                filterDelegate.getSelectedItems()
            }
        }

    fun resetReporter() {
        reporterDelegate.reset()

    }

    /**
     * The binder receives the current sceneType, so the scene must be set before onViewCreated
     * runs.
     */
    fun bindViews(contentView: View) {
        val viewBinder = SearchViewBinder(sceneType,contentView, this)
            .withResultView(resultViewDelegate)
            .withRecommend(recommendDelegate)
            .withReporter(reporterDelegate)
        // The filter delegate is bound only when SearchFeatureSwitch is off; when it is on, the
        // host owns filtering.
        if (!SearchFeatureSwitch.isEnabled()) {
            viewBinder.withFilter(filterDelegate)
        }
    }

    fun setSearchKeyword(queryString: String) {
        resultViewDelegate.setKeyword(queryString)
    }

    fun setReporterExpand(expand: Boolean) {
        reporterDelegate.setExpand(expand)
    }

    fun handleRecommendItem(data: SearchBaseInfo, selected: Boolean, position: Int)
            : Boolean {
        return recommendDelegate.handleItem(data, selected, position)
    }

    fun setResponse(data: SearchResponse) {
        reporterDelegate.setResponse(data)
    }

    fun setSpotlight(isSpotlight: Boolean) {
        reporterDelegate.setSpotlight(isSpotlight)
    }

    fun setFilterHistory(history: SearchInfoHistory) {
        // With SearchFeatureSwitch on, the history is not stored anywhere.
        if (!SearchFeatureSwitch.isEnabled()) {
            filterDelegate.setHistory(history)
        }
    }

    fun reportOp(opType: Int) {
        reporterDelegate.reportOp(opType)
    }

    fun applyFilter(data: SearchResponse, initSearch: Boolean, blackQuery: Boolean) {
        filterDelegate.apply(data, initSearch, blackQuery)
    }

    fun setFilterVisibility(visibility: Int) {
        filterDelegate.setVisibility(visibility)
    }

    fun setPreSearchCost(preSearchCost: Int) {
        reporterDelegate.setPreSearchCost(preSearchCost)
    }

    fun setFilterInfo(filterInfo: GlobalSearchFilterInfo) {
        filterDelegate.setFilterInfo(filterInfo)

    }

    fun setFps(fps: Double) {
        reporterDelegate.setFps(fps)
    }

    fun setResultData(data: SearchResponse) {
        reporterDelegate.setResultData(data)
    }

    fun attachContext(context: Context) {
        resultViewDelegate.attach(context)
    }

    fun detachContext(context: Context) {
        resultViewDelegate.detach(context)
    }

    fun setQueryText(queryString: String) {
        resultViewDelegate.setQueryText(queryString)
    }

    fun setSearchMode(mode: SearchMode) {
        resultViewDelegate.setMode(mode)
    }

    fun restoreHistory(history: SearchInfoHistory): SearchInfoHistory {
        return if (SearchFeatureSwitch.isEnabled()) {
            dependency.filterHistory(history)
        } else {
            filterDelegate.restoreHistory(history)
        }
    }

    fun setSearchContext(searchContext: SearchContext) {
        // When SearchFeatureSwitch is off, nothing happens and the context is not passed to any
        // delegate.
        if (SearchFeatureSwitch.isEnabled()) {
            dependency.onSearchContext(searchContext)
        }

    }

    fun setRequestReturned(requestReturned: Boolean) {
        if (SearchFeatureSwitch.isEnabled()){
            dependency.onRequestReturned(requestReturned)
        }

    }


    fun setFilterFlag(flag: Boolean) {
        filterDelegate.setFlag(flag)
    }

    fun setSpotlightState(isSpotlight: Boolean) {
        reporterDelegate.setSpotlightState(isSpotlight)

    }

    fun setFilterUsable(filterUsable: Boolean) {
        resultViewDelegate.setFilterUsable(filterUsable)
    }

    /**
     * The block is evaluated on every call, even when its listener is already registered;
     * duplicates are detected with equals through contains.
     */
    fun addListener(block: () -> SearchLifecycleListener) {
        val listener = block()
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are bound first, so listeners see bound delegates in their own onViewCreated.
        bindViews(view)
        listeners.forEach { listener ->
            listener.onViewCreated(view, savedInstanceState)
        }
    }

    override fun onDestroy() {
        listeners.forEach { listener ->
            listener.onDestroy()
        }
        // Clearing after notifying makes every listener get onDestroy exactly once; later events
        // reach no one until addListener is called again.
        listeners.clear()
    }

    override fun onPause() {
        // Report pausing runs before the listeners are notified.
        reportPause()
        listeners.forEach { listener ->
            listener.onPause()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        listeners.forEach { listener ->
            listener.onConfigurationChanged(newConfig)
        }
    }

    override fun onResume() {
        // With SearchFeatureSwitch off, the recommend list is refreshed and the host's pending
        // query is written back into the result view on every resume.
        if (!SearchFeatureSwitch.isEnabled()) {
            refreshRecommend()
            setQueryText(dependency.getPendingQuery())
        }
        listeners.forEach { listener ->
            listener.onResume()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        listeners.forEach { listener ->
            listener.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Outside callers get an empty list while SearchFeatureSwitch is off, even if the host holds
     * picked items; selectedItems avoids this by calling dependency directly.
     */
    override fun getPickedList(): List<PickedItem> {
        if (SearchFeatureSwitch.isEnabled()) {
            return dependency.getPickedList()
        }
        return listOf()
    }

    fun clearFilterState() {
        filterDelegate.clearState()
    }

    fun resetReportState() {
        reporterDelegate.resetState()

    }

    fun setReportData(data: SearchResponse) {
        reporterDelegate.setReportData(data)

    }

    fun setDataSnapshot(data: SearchResponse) {
        reporterDelegate.setDataSnapshot(data)
    }

    fun getSearchContext(queryKey: String): SearchContext? {
        return resultViewDelegate.getSearchContext(queryKey)
    }

    fun getResultCount(): Int {
        return resultViewDelegate.getResultCount()
    }

    fun getResultPosition(): Int {
        return resultViewDelegate.getResultPosition()
    }

    fun getFilterInfo(): SearchFilterInfo {
        return filterDelegate.getFilterInfo()
    }

    fun resetFilter() {
        filterDelegate.reset()
    }

    fun getFilterKey(): String {
        return filterDelegate.getFilterKey()
    }

    fun getDisplayQuery(): String {
        return filterDelegate.getDisplayQuery()

    }

    fun getSearchText(): String {
        return filterDelegate.getSearchText()
    }

    fun isFilterShown(): Boolean {
        // When the switch is on, the host's spotlight flag stands in for filter visibility.
        return if (SearchFeatureSwitch.isEnabled()) {
            dependency.isSpotlight()
        } else {
            filterDelegate.isShown()
        }
    }

    fun getSearchTitle(): String {
        return if (SearchFeatureSwitch.isEnabled()) {
            dependency.getTitle()
        } else {
            filterDelegate.getTitle()
        }
    }

    fun clearReport() {
        reporterDelegate.clear()
    }

    fun getReportInfo(): ReportInfo {
        return reporterDelegate.getReportInfo()
    }

    fun startReport() {
        reporterDelegate.start()
    }

    fun reportReason(reason: String, isSpotlight: Boolean) {
        reporterDelegate.reportReason(reason, isSpotlight)
    }

    fun showResults() {
        resultViewDelegate.show()
    }

    fun showRecommend() {
        recommendDelegate.show()
    }

    fun hideRecommend() {
        recommendDelegate.hide()
    }

    fun refreshRecommend() {
        recommendDelegate.refresh()
    }

    /**
     * Returns the protobuf Scene.Type, which is a different type from the dto Scene.Type used by
     * sceneType and the dependency.
     */
    fun getRecommendSceneType(): com.bytedance.lark.pb.search.v1.Scene.Type {
        return recommendDelegate.getSceneType()
    }

    fun getReporterState(): ReporterState {
        return reporterDelegate.getState()
    }

    fun clearResults() {
        resultViewDelegate.clear()
    }

    fun reportPause() {
        reporterDelegate.pause()
    }

    fun flushReport() {
        reporterDelegate.flush()
    }

    fun hideResults() {
        resultViewDelegate.hide()
    }

    /**
     * Calls dependency directly instead of the delegated getAppId, so it gives the same value.
     */
    fun getAppIdFromDependency(): String {
        return dependency.getAppId()
    }

    fun setGlobalFilterInfo(globalSearchFilterInfo: GlobalSearchFilterInfo) {
        filterDelegate.setGlobalFilterInfo(globalSearchFilterInfo)
    }

    /**
     * When the switch is on, the context goes to the host as a new search request; when it is off,
     * it updates the filter delegate.
     */
    fun updateSearchContext(searchContext: SearchContext) {
        if (SearchFeatureSwitch.isEnabled()) {
            dependency.onSearchRequest(searchContext)
        } else {
            filterDelegate.update(searchContext)
        }
    }
}
