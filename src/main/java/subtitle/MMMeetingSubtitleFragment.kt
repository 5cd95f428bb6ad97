/*
 * Answers the subtitle control from the tab's own state: switching subtitles on or off selects the
 * tab, and they count as displayed only while it is selected and visible.
 */
package subtitle

import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.mm.subtitle.control.SubtitleControl
import meetingstate.MeetingStateStore
import tabfragment.MMTabPageFragment

/**
 * The subtitle page of the meeting's minutes tabs, the first page.
 */
class MMMeetingSubtitleFragment : MMTabPageFragment(), SubtitleControl {
    override val emptyTextRes: Int get() = R.string.vc_mm_subtitle_empty

    override fun isSubtitleLoading(): Boolean = false

    /**
     * False whenever any link of the meeting-state chain is null.
     */
    override fun isHost(): Boolean = MeetingStateStore.currentState?.meetingStateProvider?.hostHelper?.isHostOrCoHostSelf == true

    override fun isEnabled(): Boolean = isTabSelected

    override fun changeSubtitleOnOff(isOn: Boolean) = setTabSelected(isOn)

    override fun isSubtitleDisplayed(): Boolean = isTabSelected && isVisible
}
