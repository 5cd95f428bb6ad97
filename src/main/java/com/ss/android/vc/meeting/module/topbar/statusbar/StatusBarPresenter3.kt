/*
 * Forwards status bar queries and actions to the meeting controls held by rootControl and to view
 * components looked up through rootViewControl. The presenter keeps no state of its own. Each
 * answer is read fresh from those controls when asked. When a nullable control or a component is
 * missing, queries fall back to false, 0, null or the GRID view mode, and actions do nothing. Some
 * methods must change several components in a fixed order, such as re-anchoring the popup before
 * updating the My AI entry.
 */
package com.ss.android.vc.meeting.module.topbar.statusbar

import android.view.View
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants.GuideType
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.countdown.CountDownUiUtils
import com.ss.android.vc.meeting.module.mvp.BaseRouter
import com.ss.android.vc.meeting.module.myai.mvp.MyAIEntryView
import aiusage.AiUsage
import com.ss.android.vc.meeting.module.multi.whiteboard.WhiteboardPageView
import participant.ParticipantInfoControl
import statuspanel.StatusPanelPopupView
import com.ss.android.vc.meeting.module.statuspanel.model.StatusPanelItemType
import com.ss.android.vc.meeting.module.topbar.TopBarPresenter
import com.ss.android.vc.meeting.module.topbar.statusbar.viewholder.StatusBarViewHolder
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl

/**
 * Every method reads or calls controls owned by the meeting root, so two presenters built on the
 * same roots see the same state.
 */
class StatusBarPresenter3 constructor(
    rootControl: RootControl,
    rootViewControl: VCRootViewControl
) : BaseRouter(rootControl, rootViewControl) {

    fun showLockItem() {
        rootControl.statusPanelControl?.showItem(StatusPanelItemType.Lock)
    }

    fun notifyStatusBar() {
        rootControl.statusBarControl.notifyChanged()
    }

    fun isCountDownFlag(): Boolean {
        // The elvis turns a null result from isCountdownStarted into false.
        return rootControl.countDownControl.isCountdownStarted() ?: false
    }

    fun isFullscreenVideoActive(): Boolean {
        return rootControl.fullscreenVideoControl?.isShowing() ?: false
    }

    fun isMyAiShowing(): Boolean {
        return rootControl.myAIControl?.isEnabled ?: false
    }

    fun getMyAiDelegate(): AiUsage? {
        return rootControl.myAIControl.aiUsage
    }

    fun isBreakoutRoomActive(): Boolean {
        // Comparing with true makes both a missing control and a null result count as closed.
        return rootControl.breakoutRoomControl?.isBreakoutRoomOpen() == true
    }

    fun isTopBarShowing(): Boolean {
        // The answer reflects whether the top bar's more menu is open, and is false when no
        // TopBarPresenter is found.
        val presenter =
            rootViewControl.findComponent(TopBarPresenter::class.java, false)
        return presenter?.isMoreMenuShowing() ?: false
    }

    fun getLanguageType(): LanguageType? {
        return rootControl.interpretationControl?.interpretLanguage
    }

    fun setSafeMargin(safeMargin: Int) {
        rootControl.safeMarginControl.updateSafeMargin(safeMargin)
    }

    fun getLiveParticipantCount(): Int {
        val control =
            rootViewControl.findComponent(ParticipantInfoControl::class.java, false)
        // Both this and getLiveParticipantTotal report 0 when no ParticipantInfoControl is found,
        // so 0 cannot tell an empty meeting from a missing component.
        return control?.getParticipantCount() ?: 0
    }

    fun getLiveParticipantTotal(): Int {
        val control =
            rootViewControl.findComponent(ParticipantInfoControl::class.java, false)
        return control?.getParticipantTotal() ?: 0
    }

    fun showMinutesItem() {
        rootControl.statusPanelControl?.showItem(StatusPanelItemType.Minutes)
    }

    fun refreshWhiteboardBar() {
        // The whiteboard page is told it closed, and nothing happens if the page is not present.
        rootViewControl.findComponent(WhiteboardPageView::class.java, false)
            ?.onWhiteboardClosed()
    }

    fun isMyAiEnabled(): Boolean {
        return rootControl.myAIControl?.canShowAIUsage() ?: false
    }

    fun dismissCountDownPanel() {
        rootControl.countDownControl.dismissCountdown()
    }

    fun showMyAiPanel(anchorView: View?) {
        // The same anchor, even null, goes first to the control and then to the entry view, so
        // both point at one view.
        rootControl.myAIControl?.showAnchorView(anchorView)
        val entryView = rootViewControl.findComponent(MyAIEntryView::class.java, true)
        entryView?.attachAnchorView(anchorView)
    }

    fun isMyAiReady(): Boolean {
        return rootControl.myAIControl?.isSubtitleOn() ?: false
    }

    fun showAnchoredPanel(anchorView: View, shouldPendingImmerse: Boolean) {
        // The status popup and the My AI bubble are anchored to the same view with the same
        // pending-immerse flag.
        val popup =
            rootViewControl.findComponent(StatusPanelPopupView::class.java, true)
        popup?.showAtAnchorPending(anchorView, shouldPendingImmerse)

        val entry = rootViewControl.findComponent(MyAIEntryView::class.java, true)
        entry?.showMyAIBubble(anchorView, shouldPendingImmerse)
    }

    fun dismissMyAiPanel(anchorView: View?, shouldPendingImmerse: Boolean) {
        val entry = rootViewControl.findComponent(MyAIEntryView::class.java, true)
        // Only the entry view's loading indicator is hidden.
        entry?.hideLoading()
    }

    fun hasMyAiContent(): Boolean {
        return rootControl.myAIControl?.meetingAISummary != null
    }

    fun updateMyAiAnchor(currentViewHolder: StatusBarViewHolder?, lastViewHolder: StatusBarViewHolder?) {
        val entry = rootViewControl.findComponent(MyAIEntryView::class.java)
        // The anchor becomes the current holder's My AI item view, or null when the holder, item
        // or view is missing.
        entry?.updateAnchorView(currentViewHolder?.getMyAIItem()?.getView())
    }

    fun setCountDownDisabled() {
        rootControl.countDownControl.setShowFloatWindow(false)
    }

    fun onViewHolderChanged(currentViewHolder: StatusBarViewHolder?, lastViewHolder: StatusBarViewHolder?) {
        val popup = rootViewControl.findComponent(StatusPanelPopupView::class.java)
        // The popup follows the new holder's anchor, but only when that anchor exists.
        currentViewHolder?.getAnchorView()?.let { popup?.showAtAnchor(it) }

        // Create the My AI item view when My AI is showing but the view does not exist yet
        val myAI = currentViewHolder?.getMyAIItem()?.getView()
        // The view is read before inflating, so a missing view with My AI showing triggers
        // inflateView once here.
        if (myAI == null && isMyAiShowing()) {
            currentViewHolder?.getMyAIItem()?.inflateView()
        }

        // The entry is looked up after inflation so that the anchor read on the next line can be
        // the newly created view rather than null.
        val entry = rootViewControl.findComponent(MyAIEntryView::class.java)
        entry?.updateAnchorView(currentViewHolder?.getMyAIItem()?.getView())
    }

    fun showGuide(anchorView: View, guideType: GuideType, mobileLandscape: Boolean) {
        rootControl.guideControl?.showGuideView(anchorView, guideType, mobileLandscape)
    }

    fun isCountDownRunning(): Boolean {
        return rootControl.countDownControl?.isSoundEnabled() == true
    }

    fun confirmTopBarAction() {
        val presenter =
            rootViewControl.findComponent(TopBarPresenter::class.java)
        // Confirming closes the top bar's more menu, if the presenter exists.
        presenter?.dismissMore()
    }

    fun getMyAiTipInfo(): Pair<Boolean, Pair<String, VcI18nKeyInfo>>? {
        return rootControl.myAIControl?.aiSummaryState
    }

    fun hideGuideTip() {
        val popup = rootViewControl.findComponent(StatusPanelPopupView::class.java)
        // dismissPopup is used here while hideGuide below calls hidePopup, so the two are separate
        // paths on the popup.
        popup?.dismissPopup()
    }

    fun isMyAiPaused(): Boolean {
        return rootControl.myAIControl?.isMyAIReady() ?: false
    }

    fun showMyAiView(view: View) {
        rootControl.myAIControl.openMyAI(view)
    }

    fun bindMyAiAnchor(anchor: View?, isMobileLandscape: Boolean) {
        rootControl.myAIControl?.showMyAIEntry(anchor)
    }

    fun getCountDownRemaining(): Long {
        val info = rootControl.countDownControl?.getCountDownInfo()
        // Only a last action of SET or PROLONG gives a nonzero remaining time, and a null info or
        // any other action returns 0.
        if (info?.lastAction == InMeetingData.CountDownInfo.Action.SET ||
            info?.lastAction == InMeetingData.CountDownInfo.Action.PROLONG) {
            val time = CountDownUiUtils.getRemainingTime(rootControl.meetingService)
            val maxDuration = rootControl.countDownControl?.getDurationMillis()
            // A positive duration caps the remaining time, so a duration of 60000 with 65000
            // remaining returns 60000. A null or zero duration returns the raw time.
            return if (maxDuration != null && maxDuration > 0 && time > maxDuration) {
                maxDuration
            } else {
                time
            }
        }
        return 0
    }

    fun getViewMode(): ViewModeControl.ViewMode {
        // Falls back to GRID when the control or its view mode is null.
        return rootControl.viewModeControl?.viewMode ?: ViewModeControl.ViewMode.GRID
    }

    fun attachMyAiAnchor(anchor: View, isMobileLandscape: Boolean) {
        rootControl.myAIControl?.attachEntryAnchor(anchor)
    }

    fun isSubtitleEnabled(): Boolean {
        return rootControl.subtitleControl?.isHost ?: false
    }

    fun getCountDownStatus(): Boolean? {
        // The nullable result is passed on as is, so callers must handle null themselves.
        return rootControl.countDownControl.isOperable()
    }

    fun isSubtitleRunning(): Boolean {
        return rootControl.subtitleControl.isSubtitleLoading
    }

    fun getCountDownEndFlag(): Boolean? {
        return rootControl.countDownControl.isSoundEnabled()
    }

    /**
     * The same check as isCountDownFlag, but here a missing control also counts as not started.
     */
    fun isCountDownOn(): Boolean = rootControl.countDownControl?.isCountdownStarted() == true

    /** Dismisses the status panel's popup. */
    fun hideGuide() {
        rootViewControl.findComponent(StatusPanelPopupView::class.java)?.hidePopup()
    }

    fun resetTopBar() {
        // Nothing is reset when topBar is null.
        rootControl.topBar?.resetState()
    }

    /** Opens the status panel's popup at the status bar. */
    fun showPanel(view: View) {
        rootViewControl.findComponent(StatusPanelPopupView::class.java, true)?.showAtAnchor(view)
    }
}
