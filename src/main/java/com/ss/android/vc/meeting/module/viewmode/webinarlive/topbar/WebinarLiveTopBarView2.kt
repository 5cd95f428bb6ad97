/*
 * Inflates the webinar live top bar into the given container when the presenter is created, and
 * removes it when the presenter is destroyed. Between the two, the presenter calls the setters,
 * and each one finds its text view in the inflated bar by id. Most setters go through show, which
 * sets the text and hides the view while the text is null or empty, so a missing value drops its
 * slot from the bar. After onPresenterDestroy, view is null and every setter does nothing.
 */
package com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import breakouttimer.BreakoutRoomInfoProvider
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.meeting.module.topbar.TopBarControl

/**
 * The webinar live top bar's view control: puts the bar into the top bar's container on the meeting
 * screen and shows what its presenter tells it (topic, time, audience, tags, audio and network).
 */
class WebinarLiveTopBarView2(private val container: ViewGroup) : ViewControl<WebinarLiveTopBarPresenter> {
    private var viewDependency: WebinarLiveTopBarPresenter? = null
    private var view: View? = null

    override fun setViewDependency(viewDependency: WebinarLiveTopBarPresenter?) {
        this.viewDependency = viewDependency
    }

    override fun onPresenterCreate() {
        // The bar is inflated without attaching and then added to the container by hand.
        view = LayoutInflater.from(container.context).inflate(R.layout.vc_webinar_live_top_bar, container, false).also { container.addView(it) }
    }

    override fun onPresenterDestroy() {
        view?.let { container.removeView(it) }
        view = null
    }

    private fun text(id: Int): TextView? = view?.findViewById(id)

    private fun show(id: Int, value: String?) {
        text(id)?.apply {
            text = value
            visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun getTopBarView(): View? = view

    fun showContent() {
        container.visibility = View.VISIBLE
    }

    fun setDisplayVisible(show: Boolean) {
        view?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setPureMode(pureMode: Boolean) {
        // Pure mode hides the whole container, while setDisplayVisible only hides the bar inside
        // it.
        container.visibility = if (pureMode) View.GONE else View.VISIBLE
    }

    fun setTopic(title: String?) {
        // This sets the text only, so the topic view keeps its visibility even when the title is
        // null.
        text(R.id.vc_webinar_top_bar_topic)?.text = title
    }

    fun showAudioStatus(mode: AudioStatusDisplayMode) {
        val res = when (mode) {
            AudioStatusDisplayMode.SelfMuted -> R.string.vc_webinar_self_muted
            AudioStatusDisplayMode.HostMuted -> R.string.vc_webinar_host_muted
            AudioStatusDisplayMode.NoPermission -> R.string.vc_webinar_no_mic_permission
            // 0 stands for no string, and show then hides the audio view.
            AudioStatusDisplayMode.Hide -> 0
        }
        show(R.id.vc_webinar_top_bar_audio, if (res == 0) null else container.context.getString(res))
    }

    fun setMicEnabled(enabled: Boolean) {
        // Only enabling changes the bar, by hiding the audio status.
        if (enabled) showAudioStatus(AudioStatusDisplayMode.Hide)
    }

    fun showCrossWithKa(crossWithKa: Boolean) {
        show(R.id.vc_webinar_top_bar_tag, if (crossWithKa) container.context.getString(R.string.vc_webinar_ka) else null)
    }

    fun updateExternalTag(isExternalMeeting: Boolean, isCrossWithKa: Boolean, relationTag: String) {
        // A non-empty relation tag wins over the external label, and the external label wins over
        // the KA label. For example, an external meeting with an empty relation tag shows the
        // external label. showCrossWithKa writes to the same tag view, so whichever call runs last
        // decides what it shows.
        val tag = if (relationTag.isNotEmpty()) relationTag else if (isExternalMeeting) container.context.getString(R.string.vc_webinar_external) else null
        show(R.id.vc_webinar_top_bar_tag, tag ?: if (isCrossWithKa) container.context.getString(R.string.vc_webinar_ka) else null)
    }

    fun updateParticipantCount(num: Long) {
        show(R.id.vc_webinar_top_bar_count, container.context.getString(R.string.vc_webinar_count, num.toInt()))
    }

    fun showNetworkIcon(isShow: Boolean, networkIconType: TopBarControl.NetworkIconType) {
        // The network icon type's enum name is passed into the format string.
        show(R.id.vc_webinar_top_bar_network, if (isShow) container.context.getString(R.string.vc_webinar_network, networkIconType.name) else null)
    }

    /** The webinar's running time, as minutes and seconds. */
    fun updateMeetingTime(meetingTimeData: BreakoutRoomInfoProvider?) {
        // A null provider leaves the shown time as it was; the duration is divided by 1000 into
        // whole seconds.
        val seconds = (meetingTimeData?.duration ?: return) / 1000
        // For example, a duration of 125000 gives 125 s and "02:05". Minutes are not wrapped into
        // hours, so 6000 s shows "100:00".
        show(R.id.vc_webinar_top_bar_time, String.format("%02d:%02d", seconds / 60, seconds % 60))
    }

    fun refreshTopBar() {
        view?.requestLayout()
    }
}
