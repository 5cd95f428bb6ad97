/*
 * Keeps the expand state and the latest summary for the AI summary panel, and sends panel
 * analytics through the eventRepo reporter. Its listener, SummaryPresenter, supplies the last
 * summary and the realtime subtitle state. The same listener receives the panel, display-mode,
 * transform and summary-update events that pass through here. Each report reads canExpand or
 * currentSummary at the moment it is called, so a report carries the most recent non-null summary
 * received.
 */
package myai

import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.net.call.GetMeetingAISummaryCall
import com.ss.vc.base.platform.impl.Logger2
import featuregate.FeatureGate

class SummaryControl(meetingFacade: MeetingStateProvider) : MvpBasePresenter<SummaryViewListener, BasePresenter2>(meetingFacade, null),
    SummaryControlListener {
    private
    val TAG = "MyAISummaryControl"
    private
    /**
     * Replaced only by non-null data in onSummaryUpdated; it stays null until the first such
     * update arrives.
     */
    var currentSummary: MeetingAISummaryData? = null

    override fun getTAG(): String {
        return TAG
    }

    /**
     * If no listener is set yet, initialSummary stays null and no expand flags change.
     */
    override fun onPresenterCreate() {
        initialSummary = _getControlListener()?.getLastSummary()

        if (_getControlListener()?.isRealtimeSubtitleOn() == true) {
            markExpanded()
        }
    }

    private
    /**
     * Setting both flags makes canExpand return true whatever the feature gate says.
     */
    fun markExpanded() {
        setManualExpanded(true)
        setAlreadyExpanded(true)
    }

    override fun setAlreadyExpanded(alreadyExpanded: Boolean) {
        this.alreadyExpanded = alreadyExpanded
    }

    override fun setManualExpanded(manualExpand: Boolean) {
        manualExpanded = manualExpand
    }

    // Running realtime subtitles mark the panel as expanded before the state is read.
    override fun canExpand(): Boolean {
        if (_getControlListener()?.isRealtimeSubtitleOn() == true) {
            markExpanded()
        }

        Logger2.i(TAG, "getExpand", "!isExpandFgEnable() = ${!isExpandButtonEnabled()}, alreadyExpand = ${isAlreadyExpanded()}, manualExpand = ${isManualExpanded()}")
        // Example: with the gate on and neither flag set, the result is false; with the gate off,
        // it is true; with the gate on and either flag true, it is true.
        return !isExpandButtonEnabled() || isAlreadyExpanded() || isManualExpanded()
    }

    override fun reportPageView(pageType: String, isMyAIOpen: Boolean) {
        // canExpand can also set both expand flags here when subtitles are running.
        eventRepo?.reporter?.reportPageView(pageType, isMyAIOpen, canExpand(), null)
    }

    override fun reportCtaTip(
        pageType: String,
        action: String,
        isMyAIOpen: Boolean,
        aiCtaInfo: Pair<Pair<String, Long>, Boolean>?
    ) {
        // aiCtaInfo is passed to the reporter unchanged and may be null.
        eventRepo?.reporter?.reportCtaTip(pageType, isMyAIOpen, action, canExpand(), currentSummary, aiCtaInfo)
    }

    override fun reportPanelFraction(panelFractionBefore: Float, panelFractionAfter: Float, panelHeight: Int, isMyAIOpen: Boolean) {
        // The summary may be null if no non-null summary has arrived yet.
        val summary = currentSummary
        eventRepo?.reporter?.reportPanelFraction(isMyAIOpen, panelFractionBefore, panelFractionAfter, panelHeight, summary)
    }

    override fun reportDuration(action: String, isMyAIOpen: Boolean, duration: Long, content: MeetingAISummaryData?) {
        // Uses the caller's content when given; otherwise falls back to the stored summary, which
        // can also be null.
        var effectiveSummary = content
        if (effectiveSummary == null) {
            effectiveSummary = currentSummary
        }

        eventRepo?.reporter?.reportDuration(
            action,
            isMyAIOpen,
            effectiveSummary,
            canExpand(),
            duration
        )
    }

    override fun reportContentAction(pageType: String, action: String, isMyAIOpen: Boolean, contentType: String) {
        eventRepo?.reporter?.reportContentAction(pageType, isMyAIOpen, action, currentSummary, contentType)
    }

    override fun onPanelShown() {
        _getControlListener()?.onPanelShown()
    }

    override fun onPanelHidden() {
        _getControlListener()?.onPanelHidden()
    }

    override fun onDisplayModeChange(src: DisplayMode, dst: DisplayMode) {
        // The base class handles the change first, and then the listener is told.
        super.onDisplayModeChange(src, dst)
        _getControlListener()?.onDisplayModeChange(src, dst)
    }

    override fun onTransform(src: Int, dst: Int, event: Int) {
        super.onTransform(src, dst, event)
        _getControlListener()?.onTransform(src, dst, event)
    }

    override fun onSummaryUpdated(lastData: MeetingAISummaryData?, data: MeetingAISummaryData?, fromPush: Boolean, fromActionType: GetMeetingAISummaryCall.Companion.ActionType) {
        // A null update keeps the previous summary, but the listener still receives the null data.
        if (data != null) {
            currentSummary = data
        }
        _getControlListener()?.onSummaryUpdated(lastData, data, fromPush, fromActionType)
    }

    private
    /**
     * Both flags start false and change only through their setters.
     */
    var manualExpanded = false

    private
    var alreadyExpanded = false

    private
    var initialSummary: MeetingAISummaryData? = null

    fun isManualExpanded(): Boolean {
        return manualExpanded
    }

    fun isAlreadyExpanded(): Boolean {
        return alreadyExpanded
    }

    fun isExpandButtonEnabled(): Boolean {
        // Checked against the feature gate on every call; the result is not stored here.
        return FeatureGate.isEnabled("byteview.vc.subtitle.ai_summary.add_expand_button")
    }
}
