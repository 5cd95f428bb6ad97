/*
 * Sits between the realtime subtitle code and the meeting's other parts. It looks up each
 * collaborator afresh on every call: the view through the root view control, the subtitle model,
 * sketch and summary controls through the root control, and the follow model through the meeting
 * context's model container. When a lookup yields null, queries fall back to false, 0 or null, and
 * commands do nothing. Page reports go out under one event name, tagged with the meeting's video
 * chat.
 */
package com.ss.android.vc.meeting.module.subtitle.realtime.mvp

import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.meeting.module.sketch.ISketchControl
import com.ss.android.vc.meeting.module.sketch.SketchUiType
import com.ss.android.vc.mvpBase.ViewEvent
import com.ss.vc.base.platform.impl.Logger2
import follow.content.IFollowContentModel
import myai.SummaryControl
import org.json.JSONObject
import statistics.VcEventReporter

/**
 * The realtime subtitles' router: their view's bar, the sketch and the shared document being followed
 * beside them, the subtitle model's mask, and their page reports.
 */
class SubtitleRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) : BaseRouter(rootControl, rootViewControl) {
    /**
     * Not cached, so a view attached later is found; while there is none, the bar calls do
     * nothing.
     */
    private fun view(): RealtimeSubtitleView? = rootViewControl.findViewControl(RealtimeSubtitleView::class.java)

    private fun model(): SubtitleModel? = rootControl.getControl(SubtitleModel::class.java)

    private fun sketch(): ISketchControl? = rootControl.sketchControl

    /**
     * Null at any step of the chain gives null, so the follow queries below answer false or null.
     */
    private fun follow(): IFollowContentModel? =
        meetingService.meetingContext?.modelContainer?.getModel(IFollowContentModel.key) as IFollowContentModel?

    fun setFollowEnabled(isOn: Boolean) {
        follow()?.setFollowVisible(isOn)
    }

    fun isFollowModeOn(): Boolean = follow()?.isFollowing() ?: false

    fun isFollowAllowed(): Boolean = follow()?.isFollowEnabled() ?: false

    fun getFollowInfo(): FollowInfo? = follow()?.getFollowInfo()

    /**
     * Read from the meeting service, so it answers even when no follow model exists.
     */
    fun isFollowingSpeaker(): Boolean = meetingService.isFollowingPresenter

    fun closeSubtitleBar() = setSubtitleBarVisible(false)

    fun setSubtitleBarVisible(isShow: Boolean) {
        view()?.setBarVisible(isShow)
    }

    fun getSubtitleOpenCount(): Int = model()?.openCount ?: 0

    fun refreshSketch() {
        view()?.onSketchLoaded()
    }

    fun setSketchVisible(isShow: Boolean) {
        // Only hiding is acted on; passing true does nothing.
        if (!isShow) sketch()?.closeSketchPanel()
    }

    /**
     * True once a sketch control exists, whether or not the sketch is on.
     */
    fun isSketchLoaded(): Boolean = sketch() != null

    val isSketchEnabled: Boolean get() = sketch()?.isSketchOn() ?: false

    fun isInSketch(): Boolean = isSketchEnabled

    /** The presenter has strokes on the sketch. */
    fun isPresenterSketching(): Boolean = sketch()?.saveSketchHasChanged() ?: false

    /**
     * 1 while the sketch is on, else 0, which includes having no sketch control at all.
     */
    val sketchState: Int get() = if (isSketchEnabled) 1 else 0

    /** The sketch's toolbar kind; this build's sketch has none. */
    fun getSketchUiType(): SketchUiType? = null

    fun showAiSummary(duration: Long) {
        rootControl.getControl(SummaryControl::class.java)?.reportDuration("subtitle", false, duration, null)
    }

    fun trackPageAction(pageType: String, action: String) {
        // Both track methods send this event; the content variant only adds content_type.
        VcEventReporter.sendEvent("vc_meeting_page_action", JSONObject().put("page_type", pageType).put("action", action), meetingService.videoChat)
    }

    fun trackPageContent(pageType: String, action: String, contentType: String) {
        VcEventReporter.sendEvent("vc_meeting_page_action", JSONObject().put("page_type", pageType).put("action", action).put("content_type", contentType), meetingService.videoChat)
    }

    fun dispatchViewEvent(ev: ViewEvent?) {
        Logger2.info("SubtitleRouter", "[dispatchViewEvent]", ev?.name)
    }

    fun setMaskVisible(isShow: Boolean) {
        model()?.isSubtitleMaskShow = isShow
    }

    /** The bar shows unless the history is open. */
    fun syncRouterState() = setSubtitleBarVisible(model()?.isSubtitleTracking() != true)

    /**
     * Example: while the model is tracking, the bar is hidden; with no model, null != true holds
     * and the bar is shown.
     */
    fun onSubtitleRouterAction() = syncRouterState()
}
