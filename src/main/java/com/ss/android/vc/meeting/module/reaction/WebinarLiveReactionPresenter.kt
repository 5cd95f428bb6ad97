/*
 * Adapts the reaction presenter contract to webinar live reactions. Live-reaction switching,
 * webinar and live-stream checks, live counts and start-of-live go to control, which is used
 * without null checks. Resetting, clearing, adding reactions, count changes, count text formatting
 * and start state go to the nullable viewControl. Host and guest permission answers are read from
 * the meeting service held by control.
 */
package com.ss.android.vc.meeting.module.reaction

import android.view.View
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.reaction.view.reaction.ReactionPosition
import notice.NoticeStateListener
import reactionmodel.ReactionItem

/**
 * Takes webinar-specific view control and router types in place of ReactionPresenter's, while
 * sharing ReactionControl as its control.
 */
class WebinarLiveReactionPresenter constructor(control: ReactionControl, viewControl: WebinarLiveReactionViewControl?, router: WebinarLiveReactionRouter) :
    MvpPresenter<ReactionControl, WebinarLiveReactionViewControl, WebinarLiveReactionRouter>(control, viewControl, router), ReactionPresenterContract, WebinarReactionControl {
    override fun getTAG(): String {
        return TAG
    }

    override fun resetUi() {
        viewControl?.resetUi()
    }

    override fun clearState() {
        viewControl?.clearState()
    }

    override fun addReaction(itemReaction: ReactionItem) {
        viewControl?.addReaction(itemReaction)
    }

    override fun enableLiveReaction() {
        control.enableLiveReaction()
    }

    override fun addWebinarListener(webinarLiveReactionViewControl: WebinarLiveReactionViewControl) {
        // Registers the given view control itself as a reaction listener on control.
        // removeWebinarListener below removes it through control.removeReactionListener.
        control.addReactionListener(webinarLiveReactionViewControl)
    }

    override fun disableLiveReaction() {
        control.disableLiveReaction()
    }

    override fun isInWebinar(): Boolean {
        return control.isInWebinar()
    }

    override fun removeWebinarListener(webinarLiveReactionViewControl: WebinarLiveReactionViewControl) {
        control.removeReactionListener(webinarLiveReactionViewControl)
    }

    override fun refreshPanel() {
    }

    override fun isReactionEnabled(): Boolean? {
        // Always false here, whereas ReactionPresenter asks its view control.
        return false
    }

    override fun onHideHint() {
    }

    override fun formatCountText(reactionMsgCount: Int): String? {
        // Null when no view control is attached.
        return viewControl?.formatCountText(reactionMsgCount)
    }

    override fun showPanel() {
    }

    override fun showReactionAt(position: ReactionPosition, reactionItem: ReactionItem) {
    }

    override fun hidePanel() {
    }

    override fun onReactionCountChanged(reactionMsgCount: Int) {
        viewControl?.onReactionCountChanged(reactionMsgCount)
    }

    override fun onDismiss() {
    }

    override fun onPanelClosed() {
    }

    override fun showCountBadge(position: ReactionPosition, countNum: Int, displayPeriod: Int) {
    }

    override fun setAlpha(alpha: Float) {
    }

    override fun setMemoryText(memoryText: String?) {
    }

    override fun attachAnchor(anchorView: View?) {
    }

    override fun onAttach() {
    }

    override fun removeReaction(itemReaction: ReactionItem) {
    }

    override fun addListener(listener: NoticeStateListener) {
    }

    override fun removeListener(listener: NoticeStateListener) {
    }

    override fun onStart() {
        viewControl?.onStart()
    }

    override fun onEmptyState() {
    }

    override fun onFloatModeChanged(newFloatMode: Boolean) {
    }

    override fun getLiveReactionCount(): Int {
        return control.getLiveReactionCount()
    }

    override fun hideOverlay() {
    }

    override fun onStartLive() {
        control.onStartLive()
    }

    override fun onRefresh() {
    }

    override fun onKeyboardChanged(keyboardHeight: Int, isLandscape: Boolean) {
    }

    override fun isStarted(): Boolean? {
        return viewControl?.isStarted()
    }

    override fun getCount(): Int {
        // Always 0. The live count comes from getLiveReactionCount, which asks control.
        return 0
    }

    override fun setVisible(show: Boolean) {
    }

    override fun isLiveStreamOn(): Boolean {
        return control.isLiveStreamOn()
    }

    override fun onFullScreen(isFullScreenPage: Boolean) {

    }

    companion object {
        private const val TAG = "WebinarLiveReactionPresenter"
    }

    override fun isHost(): Boolean {
        // Asks the meeting service's host helper on each call rather than caching the answer.
        return control.meetingService.hostHelper.isHost()
    }

    /**
     * The == true comparison counts a null allowSendReaction as not allowed.
     */
    override fun isGuestAllowed(): Boolean {
        // Read from the webinar's attendee permissions on every call.
        return control.meetingService.videoChat.videoChatSettings.attendeePermission.allowSendReaction == true
    }
}
