/*
 * Routes each reaction presenter call to one of three collaborators. Sending, listener
 * registration, count limits and hands-up go to control. Panel, badge, anchor and visibility calls
 * go to the nullable viewControl. Mic, camera, recording, title, bottom bar and share-listener
 * queries go to the nullable router. Without a view control or router, their calls do nothing and
 * their nullable queries return null, so callers must read null as unknown.
 */
package com.ss.android.vc.meeting.module.reaction

import android.view.View
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.reaction.view.reaction.ReactionPosition
import com.ss.android.vc.ui.inmeeting.immersed.ScrollListener
import notice.NoticeListener
import notice.NoticeStateListener
import reactionmodel.ReactionItem
import scenetransfer.SceneTransferControl

/**
 * Implements both the UI-side contract and ReactionModuleControl, so callers on either side reach
 * the same control, view control and router. Control is used without null checks.
 */
class ReactionPresenter constructor(control: ReactionControl, viewControl: ReactionViewControl?, router: ReactionRouterImpl)
    : MvpPresenter<ReactionControl, ReactionViewControl, ReactionRouterImpl>(control, viewControl, router), ReactionModuleControl,
    ReactionPresenterContract {
    /**
     * Returns the companion constant, so every instance reports the same tag.
     */
    override fun getTAG(): String {
        return TAG
    }

    override fun resetUi() {
    }

    override fun clearState() {
    }

    override fun addReaction(itemReaction: ReactionItem) {
    }

    override fun addReactionListener(listener: NoticeListener) {
        control.addReactionListener(listener)
    }

    override fun removeReactionListener(listener: NoticeListener) {
        control.removeReactionListener(listener)
    }

    /**
     * Forwards to control.sendReaction. sendReactionKey below passes the same three arguments to a
     * separate control method, so choose the one whose control behaviour is needed.
     */
    override fun sendReaction(reactionKey: String, firstLineOrDetailPanel: Boolean, location: String) {
        control.sendReaction(reactionKey, firstLineOrDetailPanel, location)
    }

    override fun sendReactionKey(reactionKey: String, firstLineOrDetailPanel: Boolean, location: String) {
        control.sendReactionKey(reactionKey, firstLineOrDetailPanel, location)
    }

    override fun isBottomBarShowing(): Boolean {
        // Falls back to false when no router is attached, whereas the other router queries here
        // return null.
        return router?.isBottomBarShowing() ?: false
    }

    override fun onBottomBarDismiss() {
        router?.onBottomBarDismiss()
    }

    override fun formatCountText(reactionMsgCount: Int): String {
        return ""
    }

    override fun refreshPanel() {
        viewControl?.refreshPanel()
    }

    override fun isReactionEnabled(): Boolean? {
        // Gives null, not false, when no view control is attached. isStarted behaves the same way.
        return viewControl?.isReactionEnabled()
    }

    override fun onHideHint() {
        viewControl?.onHideHint()
    }

    override fun showPanel() {
        viewControl?.showPanel()
    }

    override fun showReactionAt(position: ReactionPosition, reactionItem: ReactionItem) {
        viewControl?.showReactionAt(position, reactionItem)
    }

    override fun hidePanel() {
        viewControl?.hidePanel()
    }

    override fun onReactionCountChanged(newNum: Int) {
    }

    override fun onDismiss() {
        viewControl?.onDismiss()
    }

    override fun onPanelClosed() {
        viewControl?.onPanelClosed()
    }

    override fun showCountBadge(position: ReactionPosition, countNum: Int, displayPeriod: Int) {
        viewControl?.showCountBadge(position, countNum, displayPeriod)
    }

    override fun setAlpha(alpha: Float) {
        viewControl?.setAlpha(alpha)
    }

    override fun setMemoryText(memoryText: String?) {
        viewControl?.setMemoryText(memoryText)
    }

    override fun isRecordingEnabled(): Boolean? {
        return router?.isRecordingEnabled()
    }

    override fun attachAnchor(anchorView: View?) {
        viewControl?.attachAnchor(anchorView)
    }

    override fun bindImmersedController(controller: ScrollListener) {
        // Hands the scroll listener to the router, whose implementation binds it only if an
        // immersed view exists.
        router?.bindImmersedController(controller)
    }

    override fun isMicEnabled(): Boolean? {
        return router?.isMicEnabled()
    }

    override fun getMeetingTitle(): String? {
        return router?.getMeetingTitle()
    }

    override fun onAttach() {
        // Reads the title through the meeting service's RTC context rather than through the
        // router. A null at any link of the chain passes null to setMemoryText.
        val meetingTitle = meetingService?.rtcContext?.rootControl?.chatControl?.meetingTitle
        viewControl?.setMemoryText(meetingTitle)
    }

    override fun isCameraEnabled(): Boolean? {
        return router?.isCameraEnabled()
    }

    override fun isStarted(): Boolean? {
        return viewControl?.isStarted()
    }

    override fun removeReaction(itemReaction: ReactionItem) {
        viewControl?.removeReaction(itemReaction)
    }

    override fun addListener(listener: NoticeStateListener) {
        viewControl?.addListener(listener)
    }

    override fun removeListener(listener: NoticeStateListener) {
        viewControl?.removeListener(listener)
    }

    override fun onStart() {
        viewControl?.onStart()
    }

    /**
     * Pairs with unregisterShareListener below. Both pass through the router to the scene transfer
     * control.
     */
    override fun registerShareListener(listener: SceneTransferControl.ShareListener) {
        router?.registerShareListener(listener)
    }

    override fun unregisterShareListener(listener: SceneTransferControl.ShareListener) {
        router?.unregisterShareListener(listener)
    }

    override fun onFloatModeChanged(newFloatMode: Boolean) {
        viewControl?.onFloatModeChanged(newFloatMode)
    }

    override fun getReactionCountLimit(): Int {
        return control.getReactionCountLimit()
    }

    override fun updateHandsUp(isHandsUp: Boolean, isStepUp: Boolean, handsUpEmojiKey: String?, isHandsUpKeyChanged: Boolean) {
        // Adds null as a fifth argument that ReactionModuleControl's signature does not expose, so
        // callers through this presenter cannot supply it.
        control.updateHandsUp(isHandsUp, isStepUp, handsUpEmojiKey, isHandsUpKeyChanged, null)
    }

    override fun canShowReaction(): Boolean {
        return control.canShowReaction()
    }

    override fun onEmptyState() {
        viewControl?.onEmptyState()
    }

    /**
     * Returns the meeting service's RTC context, typed as MeetingSession? by the interface. It is
     * null when the service is absent.
     */
    override fun getMeetingModule() = meetingService?.rtcContext

    override fun onFullScreen(isFullScreenPage: Boolean) {
        viewControl?.onFullScreen(isFullScreenPage)
    }

    override fun onKeyboardChanged(keyboardHeight: Int, isLandscape: Boolean) {
        viewControl?.onKeyboardChanged(keyboardHeight, isLandscape)
    }

    override fun setMaxCount(num: Int) {
        control.setMaxCount(num)
    }

    override fun getCount(): Int {
        // Reports 0 when no view control is attached, so an empty count and a missing view look
        // the same.
        return viewControl?.getCount() ?: 0
    }

    override fun setVisible(show: Boolean) {
        viewControl?.setVisible(show)
    }

    override fun onRefresh() {
        viewControl?.onRefresh()
    }

    override fun hideOverlay() {
        viewControl?.hideOverlay()
    }

    companion object {
        private const val TAG = "ReactionPresenter"
    }
}
