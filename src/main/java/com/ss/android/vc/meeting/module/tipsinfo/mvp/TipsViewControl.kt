/*
 * Keeps its own copy of the message, notice, standing tips and full-screen flag. Each update
 * stores its value and calls refreshLayout, which picks the text in that order of priority and
 * sets the visibility.
 */
package com.ss.android.vc.meeting.module.tipsinfo.mvp

import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.VCTipsNormalType
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.entity.VideoChatNoticeUpdate
import com.ss.android.vc.meeting.module.mvp.ViewControl
import viewhost.MeetingViewHost

/**
 * The tips bar at the top of the meeting screen: the server's message, else the latest notice,
 * else the standing tips; a tap dismisses the message where the presenter allows.
 */
class TipsViewControl(host: MeetingViewHost) : ViewControl<TipsInfoView.TipsInfoModel>, TipsInfoView {
    private val tipsView: TextView = host.rootView.findViewById(R.id.vc_meeting_tips)
    private var model: TipsInfoView.TipsInfoModel? = null
    private var msgInfo: VcMsgInfo? = null
    private var notice: String? = null
    /**
     * Insertion order makes the most recently added kind the one shown; adding a kind again
     * changes nothing.
     */
    private val normalTips = linkedSetOf<VCTipsNormalType>()
    private var isFullScreen = false

    override fun setViewDependency(viewDependency: TipsInfoView.TipsInfoModel?) { model = viewDependency }

    override fun onPresenterCreate() {
        tipsView.setOnClickListener { if (model?.canDismiss() == true) model?.dismissTips() }
        refreshLayout()
    }

    override fun onPresenterDestroy() { tipsView.visibility = View.GONE }

    /**
     * Only the left and right padding follow the margin; top and bottom keep theirs.
     */
    override fun setSafeMargin(safeMargin: Int) = tipsView.setPadding(safeMargin, tipsView.paddingTop, safeMargin, tipsView.paddingBottom)

    fun onStart() = refreshLayout()
    fun onStop() { tipsView.visibility = View.GONE }
    fun updateHostState(isHost: Boolean) = refreshLayout()
    fun updateFullScreen(isFullScreen: Boolean) { this.isFullScreen = isFullScreen; refreshLayout() }
    fun updateSafeMargin(safeMargin: Int) = setSafeMargin(safeMargin)
    /**
     * An empty message counts as none, so it can't hide the standing tips behind it.
     */
    fun updateNotice(noticeUpdate: VideoChatNoticeUpdate) { notice = noticeUpdate.message?.takeIf { it.isNotEmpty() }; refreshLayout() }
    /**
     * A null kind clears every standing tip.
     */
    fun hideNormalTips(type: VCTipsNormalType?) { if (type == null) normalTips.clear() else normalTips.remove(type); refreshLayout() }
    fun showNormalTips(type: VCTipsNormalType?) { type?.let { normalTips.add(it) }; refreshLayout() }
    fun updateMsgInfo(msgInfo: VcMsgInfo?) { this.msgInfo = msgInfo; refreshLayout() }

    fun refreshLayout() {
        // Example: with notice "Muted" and RECORDING then LIVE added, the bar shows Muted; without
        // the notice it shows LIVE's text.
        val text = msgInfo?.message ?: notice ?: normalTips.lastOrNull()?.let { tipsView.context.getString(tipText(it)) }
        tipsView.text = text
        // Full screen hides the bar whatever the text.
        tipsView.visibility = if (text.isNullOrEmpty() || isFullScreen) View.GONE else View.VISIBLE
    }

    /**
     * There is no else branch, so a new kind needs a branch here for this to compile.
     */
    private fun tipText(type: VCTipsNormalType): Int = when (type) {
        VCTipsNormalType.RECORDING -> R.string.vc_tips_recording
        VCTipsNormalType.TRANSCRIBING -> R.string.vc_tips_transcribing
        VCTipsNormalType.LIVE -> R.string.vc_tips_live
        VCTipsNormalType.CALLING -> R.string.vc_tips_calling
    }
}
