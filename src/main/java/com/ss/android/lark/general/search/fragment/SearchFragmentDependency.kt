/*
 * Declares what a host supplies to the search presenter, which implements this interface by
 * forwarding every member it does not override to a host instance. The members cover query events,
 * opening scenes and results, picking and selection callbacks tagged with an appId and requestId,
 * and getters for the activity, context, fragments, layout, title and query state. The presenter
 * reaches several members only while SearchFeatureSwitch is enabled, so an implementation must
 * cope with never being called for them when it is off.
 */
package com.ss.android.lark.general.search.fragment

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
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

interface SearchFragmentDependency {
    fun onQueryInput(queryString: SearchQuery)

    fun startSearch(
        data: SearchInfoHistory,
        type: Scene.Type,
        entrySource: String,
        title: String,
        appId: String?
    )

    fun getSearchKey(): String

    /**
     * The presenter's restoreHistory returns this result while SearchFeatureSwitch is enabled;
     * when it is off, the filter delegate restores the history instead.
     */
    fun filterHistory(history: SearchInfoHistory) : SearchInfoHistory

    fun onGlobalFilterChanged(globalSearchFilterInfo: GlobalSearchFilterInfo)

    fun getPreSearchCost(): Int

    fun getRequestId(): Int

    fun onPicked(
        pickedViewDataList: List<SearchBaseInfo>,
        appId: String,
        requestId: Int
    )

    fun activity(): Activity

    fun getSearchResultState(): SearchResultState

    fun onDataSelected(
        dataList: List<SearchBaseInfo>,
        appId: String,
        requestId: Int
    )

    fun context(): Context?
    fun onSearchEnd()
    fun onDataRemoved(
        dataList: List<SearchBaseInfo>,
        appId: String,
        requestId: Int
    )

    /**
     * Omitting searchInfoList gives a new empty ArrayList on each call, so callers that pass only
     * pickedData send no search infos.
     */
    fun startPickChatterActivity(
        pickedData: List<BasePickViewData>,
        requestId: Int,
        searchInfoList: List<SearchBaseInfo> = ArrayList()
    )

    fun onListPicked(
        list: List<String>,
        title: String,
        appId: String,
        requestId: Int
    )

    fun onPickedResult(pickedData: List<SearchBaseInfo>, requestId: Int)

    fun onQueryChanged(query: String?)

    fun onItemSelected(
        pickedViewDataList: List<SearchBaseInfo>,
        appId: String,
        requestId: Int
    )

    fun onCalendarSelected(
        dataList: List<CalendarSelectData>,
        appId: String,
        requestId: Int
    )

    fun onQueryCleared(query: String?)

    fun onPickedRemoved(
        pickedData: List<BasePickViewData>,
        requestId: Int
    )

    /**
     * The presenter overrides getPickedList to return an empty list while SearchFeatureSwitch is
     * off, but reads it directly for selectedItems while the switch is on.
     */
    fun getParentFragment(): Fragment?
    fun getPickedList(): List<PickedItem>
    /**
     * While SearchFeatureSwitch is enabled, the presenter's isFilterShown returns this value.
     */
    fun isSpotlight(): Boolean
    fun isRequestReturned(): Boolean

    fun openResult(
        type: Scene.Type,
        entrySource: String,
        title: String,
        appId: String?
    )

    fun onSearchStart()

    /**
     * While SearchFeatureSwitch is enabled, the presenter's getSearchTitle returns this; otherwise
     * the filter delegate supplies the title.
     */
    fun getTitle(): String

    fun getContentLayout(): FrameLayout?

    fun onSceneChanged(
        type: Scene.Type,
        appId: String
    )

    fun onOpenSearchInfo(openSearchInfo: SearchOpenSearchInfo?)


    /**
     * Called from the presenter's setSearchContext only while SearchFeatureSwitch is enabled; with
     * the switch off, the context is dropped.
     */
    fun onSearchContext(
        searchContext: SearchContext
    )


    fun getHostFragment(): Fragment?

    fun getPendingQuery(): String

    fun getAppId(): String

    /**
     * Receives updateSearchContext while the switch is on; with it off, the filter delegate gets
     * the context instead.
     */
    fun onSearchRequest(
        searchContext: SearchContext
    )

    /**
     * Forwarded from setRequestReturned only when SearchFeatureSwitch is enabled.
     */
    fun onRequestReturned(requestReturned: Boolean)

    fun getEntrySource(): String?

    fun onHistoryChanged(data: SearchInfoHistory)

}
