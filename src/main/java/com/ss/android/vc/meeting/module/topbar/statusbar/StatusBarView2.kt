/*
 * Inflates one strip into the container. Each item is a child TextView that is shown or hidden by
 * its own update method. Every change runs refresh, which shows the strip only while the top bar
 * is visible and at least one item is on. refresh also reports the result to a bound
 * StatusLiveData. Clicking the strip opens the panel, while the AI item has its own click.
 */
package com.ss.android.vc.meeting.module.topbar.statusbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import aiusage.AiUsage
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.meeting.module.topbar.TopBarControl

/**
 * The status bar's view control: a strip under the top bar with one item for each state the meeting
 * is in (recording, transcribing, live with its audience, locked, interpreting, minutes, a countdown,
 * listening, a weak network); the strip shows while one of them is on.
 */
class StatusBarView2(private val container: ViewGroup) : ViewControl<StatusBarDependencies> {
    /**
     * Must be set before onPresenterCreate, because the click handlers and the first refresh read
     * it.
     */
    private var dependency: StatusBarDependencies? = null
    private var strip: View? = null
    private var minutesSeqId: String? = null
    /**
     * Kept apart from the items, so hiding the top bar hides the strip without losing which items
     * are on.
     */
    private var topBarVisible = true
    /**
     * Optional. Told on each refresh whether the strip is visible.
     */
    private var liveData: StatusLiveData? = null

    override fun setViewDependency(viewDependency: StatusBarDependencies?) {
        dependency = viewDependency
    }

    override fun onPresenterCreate() {
        // Inflated without attaching, then added by hand, so onPresenterDestroy can remove this
        // exact view.
        strip = LayoutInflater.from(container.context).inflate(R.layout.vc_status_bar, container, false).also {
            container.addView(it)
            it.setOnClickListener { v -> dependency?.showPanel(v) }
            it.findViewById<View>(R.id.vc_status_ai).setOnClickListener { v -> dependency?.showMyAiView(v) }
        }
        // refreshTopBar(true) makes StatusBarControlImpl push every state into the new strip.
        dependency?.refreshTopBar(true)
        refresh()
    }

    override fun onPresenterDestroy() {
        strip?.let { container.removeView(it) }
        strip = null
    }

    /**
     * Null before the strip exists or after it is removed.
     */
    private fun item(id: Int): TextView? = strip?.findViewById(id)

    /**
     * Text is replaced only when it is given. A missing item returns before refreshing.
     */
    private fun show(id: Int, on: Boolean, text: CharSequence? = null) {
        val item = item(id) ?: return
        if (text != null) item.text = text
        item.visibility = if (on) View.VISIBLE else View.GONE
        refresh()
    }

    /** The strip shows while the top bar does and one of its items is on; those that follow it are told. */
    private fun refresh() {
        // Does nothing unless the inflated root is a ViewGroup.
        val strip = strip as? ViewGroup ?: return
        // One visible child is enough. For example, only the locked item on, with the top bar
        // visible, shows the strip.
        val anyOn = (0 until strip.childCount).any { strip.getChildAt(it).visibility == View.VISIBLE }
        strip.visibility = if (topBarVisible && anyOn) View.VISIBLE else View.GONE
        liveData?.value = strip.visibility == View.VISIBLE
    }

    fun isMinutesStarted(): Boolean = item(R.id.vc_status_minutes)?.visibility == View.VISIBLE

    fun isListeningActive(): Boolean = item(R.id.vc_status_listening)?.visibility == View.VISIBLE

    fun getStatusBarAlpha(): Float = strip?.alpha ?: 0f

    /**
     * 0 while the strip is hidden. It can also be 0 before the first layout.
     */
    fun getStatusBarHeight(): Int = strip?.takeIf { it.visibility == View.VISIBLE }?.height ?: 0

    /**
     * Every status other than NONE shows the item. PAUSED chooses the paused text.
     */
    fun updateRecordingStatus(recordingStatus: InMeetingData.RecordMeetingData.RecordingStatus) = show(
        R.id.vc_status_recording, recordingStatus != InMeetingData.RecordMeetingData.RecordingStatus.NONE,
        container.context.getString(if (recordingStatus == InMeetingData.RecordMeetingData.RecordingStatus.PAUSED) R.string.vc_status_recording_paused else R.string.vc_status_recording)
    )

    fun updateTranscribeStatus(transcribeStatus: InMeetingData.TranscribeStatusData.Status) =
        show(R.id.vc_status_transcribing, transcribeStatus == InMeetingData.TranscribeStatusData.Status.TRANSCRIBING)

    /**
     * The count is always written into the text, but the item shows only while the dependency
     * reports living.
     */
    fun updateAudienceCount(audienceCount: Int) {
        val live = dependency?.isLiving == true
        show(R.id.vc_status_live, live, container.context.getString(R.string.vc_status_live, audienceCount))
    }

    fun updateLocked(isLocked: Boolean) = show(R.id.vc_status_locked, isLocked)

    /**
     * This and updateLanguageType drive the same item, so the later call decides.
     */
    fun updateInterpretation(show: Boolean) = show(R.id.vc_status_interpretation, show)

    fun updateLanguageType(languageType: LanguageType?) = show(R.id.vc_status_interpretation, languageType != null)

    fun updateMinutesStatus(show: Boolean, seqId: String) {
        minutesSeqId = seqId
        show(R.id.vc_status_minutes, show)
    }

    /** The countdown's time left, in m:ss; none hides it. */
    fun updateDuration(duration: Long?) {
        // Null or non-positive hides the item. For example, 90500 ms becomes 90 seconds, shown as
        // 1:30.
        val seconds = (duration ?: 0L) / 1000
        show(R.id.vc_status_countdown, duration != null && duration > 0, String.format("%d:%02d", seconds / 60, seconds % 60))
    }

    fun updateListening(show: Boolean) = show(R.id.vc_status_listening, show)

    fun updateNetworkIcon(isShow: Boolean, iconType: TopBarControl.NetworkIconType) =
        show(R.id.vc_status_network, isShow && iconType != TopBarControl.NetworkIconType.UNKNOWN)

    fun updateAIUsage(aiUsage: AiUsage?) = show(R.id.vc_status_ai, aiUsage != null)

    fun updateFullScreen(isFullScreen: Boolean) {
        // Full screen dims the strip to 0.6 alpha but does not hide it.
        strip?.alpha = if (isFullScreen) 0.6f else 1f
    }

    fun setTopBarVisible(show: Boolean) {
        topBarVisible = show
        refresh()
    }

    /**
     * Hides every child, the AI and network items included, so refresh then hides the strip.
     */
    fun resetStatus() {
        val strip = strip as? ViewGroup ?: return
        for (i in 0 until strip.childCount) strip.getChildAt(i).visibility = View.GONE
        refresh()
    }

    /**
     * The new observer hears the current visibility at once.
     */
    fun bindLiveData(liveData: StatusLiveData) {
        this.liveData = liveData
        refresh()
    }
}
