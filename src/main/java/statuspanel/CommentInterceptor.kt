package statuspanel

import android.app.Activity
import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.meeting.module.statuspanel.model.StatusPanelItemType
import statusitem.StatusPanelItemData

/**
 * The status panel on the in-meeting screen: a strip that names the latest status item, and under
 * it, once the strip is tapped, the popup that lists every item. The lock's row unlocks a locked
 * meeting, the minutes' row starts their log; while a countdown runs, the host's countdown row stops it. While
 * a transcription runs its rows stop it and open its transcript, while the AI summary runs its rows
 * open its panel and stop it, while My AI is on its row stops it; the meeting's info and settings
 * rows are always there. With no item, the strip names the first of those states that is on, or
 * hides. The rows that unlock the meeting and stop its transcription show to the host only. The view
 * dependency is the panel's presenter.
 */
class CommentInterceptor(private val strip: TextView?, private val popup: LinearLayout?) :
    StatusPanelView, StatusPanelPopupView, ViewControl<StatusPanelPresenter> {
    private var dataSource: StatusPanelPresenter? = null

    override fun setViewDependency(viewDependency: StatusPanelPresenter?) {
        dataSource = viewDependency
    }

    override fun onPresenterCreate() {
        strip?.setOnClickListener { showAtAnchor(it) }
    }

    override fun onPresenterDestroy() {
        strip?.setOnClickListener(null)
        hidePanel()
        dismissPopup()
    }

    fun updateItem(data: StatusPanelItemData) {
        showItem(data.type)
        if (popup?.visibility == View.VISIBLE) strip?.let { showAtAnchor(it) }
    }

    override fun showItem(type: StatusPanelItemType) {
        val strip = strip ?: return
        strip.text = strip.resources.getString(labelOf(type))
        strip.visibility = View.VISIBLE
    }

    override fun updateCountDown(duration: Long) {
        strip?.text = DateUtils.formatElapsedTime(duration / 1000)
        strip?.visibility = View.VISIBLE
    }

    override fun hidePanel() {
        strip?.visibility = View.GONE
    }

    /** With no item to name, the strip names the first state that is on, or hides. */
    fun showStates() {
        val source = dataSource ?: return hidePanel()
        val label = when {
            source.isTranscribeRunning() -> R.string.vc_transcribe_transcribing
            source.isAiSummaryRunning() -> R.string.vc_status_ai_summary
            source.isMyAiOn() -> R.string.vc_status_my_ai
            else -> return hidePanel().also { hidePopup() }
        }
        strip?.setText(label)
        strip?.visibility = View.VISIBLE
        if (popup?.visibility == View.VISIBLE) strip?.let { showAtAnchor(it) }
    }

    override fun showAtAnchor(anchor: View) {
        val popup = popup ?: return
        val source = dataSource ?: return
        val activity = anchor.context as? Activity
        popup.removeAllViews()
        fun row(label: Int, action: (() -> Unit)? = null) = popup.addView(TextView(popup.context).apply {
            setPadding(32, 8, 32, 8)
            setText(label)
            if (action != null) setOnClickListener {
                action()
                source.collapsePanel()
            }
        })
        for (item in source.getItemList()) when {
            item.type == StatusPanelItemType.Lock && source.isMeetingLocked() && source.isHostUser() -> row(R.string.vc_status_unlock) { source.unlockMeeting() }
            item.type == StatusPanelItemType.Minutes -> row(labelOf(item.type)) { source.startMinutesLog(activity) {} }
            else -> row(labelOf(item.type))
        }
        if (source.isTranscribeRunning()) {
            if (source.isHostUser()) row(R.string.vc_status_transcribe_stop) { source.stopTranscribing {} }
            row(R.string.vc_status_transcribe_view) { source.viewTranscribing() }
        }
        if (source.isAiSummaryRunning()) {
            row(R.string.vc_status_ai_summary_open) { source.showAiSummaryPanel() }
            row(R.string.vc_status_ai_summary_stop) { source.stopAiSummary() }
        }
        if (source.isMyAiOn()) row(R.string.vc_status_my_ai_stop) { source.stopMyAi() }
        if (!source.isCountDownStopped() && source.isCountDownSet()) row(R.string.vc_status_countdown_stop) { source.clearCountDown() }
        row(R.string.vc_function_meeting_info) { source.openMeetingInfo(activity) }
        row(R.string.vc_status_meeting_settings) { source.openMeetingSettings(activity) }
        popup.visibility = View.VISIBLE
    }

    override fun showAtAnchorPending(anchor: View, shouldPendingImmerse: Boolean) = showAtAnchor(anchor)

    override fun hidePopup() {
        popup?.visibility = View.GONE
    }

    override fun dismissPopup() {
        popup?.removeAllViews()
        hidePopup()
    }

    private fun labelOf(type: StatusPanelItemType): Int = when (type) {
        StatusPanelItemType.Interpretation -> R.string.vc_status_interpretation
        StatusPanelItemType.Minutes -> R.string.vc_status_minutes
        StatusPanelItemType.Recording -> R.string.vc_status_recording
        StatusPanelItemType.Living -> R.string.vc_status_living
        StatusPanelItemType.Lock -> R.string.vc_status_locked
    }
}
