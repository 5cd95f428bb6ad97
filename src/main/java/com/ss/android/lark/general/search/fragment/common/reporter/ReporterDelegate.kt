/*
 * Collects figures about one search view and sends them as a single "search_result_view" event.
 * The state is IDLE after bind or reset, STARTED after start, PAUSED after pause and FLUSHED after
 * a send. flush sends only from STARTED or PAUSED, so a second flush sends nothing until start
 * runs again. The setters only store values, which flush reads together with the presenter's
 * current query; reportOp and reportReason send at once in any state.
 */
package com.ss.android.lark.general.search.fragment.common.reporter

import android.view.View
import androidx.fragment.app.Fragment
import com.ss.android.lark.general.search.fragment.SearchFragmentPresenter
import com.ss.android.lark.search.dto.SearchResponse
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject
import searchreport.ReportInfo
import searchreporter.ReporterState

/**
 * Tracks one search view: it gathers the results shown, the cost before the search and the frame
 * rate, and sends them as one event when flushed after a start.
 */
class ReporterDelegate(private val fragment: Fragment, private val presenter: SearchFragmentPresenter) {
    private var state = ReporterState.IDLE
    private var resultCount = 0
    private var snapshotCount = 0
    private var hasMore = false
    private var preSearchCost = 0
    private var fps = 0.0
    private var spotlight = false
    private var expand = false

    fun bind(view: View) {
        state = ReporterState.IDLE
    }

    fun start() {
        state = ReporterState.STARTED
    }

    fun pause() {
        // A pause from any other state leaves the state as it is.
        if (state == ReporterState.STARTED) state = ReporterState.PAUSED
    }

    /** Sends the gathered view event once; nothing when no report was started. */
    fun flush() {
        if (state != ReporterState.STARTED && state != ReporterState.PAUSED) return
        val info = getReportInfo()
        Statistics.sendEvent("search_result_view", JSONObject().put("query", info.query).put("result_count", info.resultCount)
            .put("snapshot_count", snapshotCount).put("has_more", hasMore).put("pre_search_cost", info.preSearchCost)
            .put("fps", info.fps).put("is_spotlight", info.isSpotlight).put("expand", expand))
        // Marks the report as sent, which blocks further sends until start.
        state = ReporterState.FLUSHED
    }

    fun reportOp(opType: Int) = Statistics.sendEvent("search_op", JSONObject().put("op_type", opType).put("query", presenter.query))

    fun reportReason(reason: String, isSpotlight: Boolean) =
        Statistics.sendEvent("search_reason", JSONObject().put("reason", reason).put("is_spotlight", isSpotlight))

    /**
     * Reads the query from the presenter at call time; it is not stored here.
     */
    fun getReportInfo() = ReportInfo(presenter.query, resultCount, preSearchCost, fps, spotlight)

    fun getState() = state

    fun setResponse(data: SearchResponse) {
        // Counts the response's info list; for example, 20 entries give a result_count of 20.
        resultCount = data.getInfoList().size
        hasMore = data.isHasMore()
    }

    fun setResultData(data: SearchResponse) = setResponse(data)

    fun setReportData(data: SearchResponse) = setResponse(data)

    fun setDataSnapshot(data: SearchResponse) {
        snapshotCount = data.getInfoList().size
    }

    fun setExpand(expand: Boolean) {
        this.expand = expand
    }

    fun setSpotlight(isSpotlight: Boolean) {
        spotlight = isSpotlight
    }

    fun setSpotlightState(isSpotlight: Boolean) = setSpotlight(isSpotlight)

    fun setPreSearchCost(preSearchCost: Int) {
        this.preSearchCost = preSearchCost
    }

    fun setFps(fps: Double) {
        this.fps = fps
    }

    fun resetState() {
        state = ReporterState.IDLE
    }

    /**
     * Clears only the result figures and keeps the state, cost, fps and flags, unlike reset.
     */
    fun clear() {
        resultCount = 0
        snapshotCount = 0
        hasMore = false
    }

    fun reset() {
        clear()
        resetState()
        preSearchCost = 0
        fps = 0.0
        spotlight = false
        expand = false
    }
}
