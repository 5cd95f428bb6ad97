package tabfragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.mm.subtitle.control.SubtitleControl
import com.ss.android.vc.meeting.module.mm.summary.control.SummaryControl
import meetingstate.MeetingStateStore
import subtitle.MMMeetingSubtitleFragment
import viewhost.MeetingViewHost

/**
 * The pages of the meeting's minutes tabs, subtitles then summary, each made once. They are the
 * current meeting's subtitle and summary controls, so selecting a tab reaches its page.
 */
class MMTabFragmentAdapter(fragmentManager: FragmentManager, private val meetingViewHost: MeetingViewHost?) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val subtitlePage = MMMeetingSubtitleFragment()
    private val summaryPage = MMMeetingSummaryFragment()

    init {
        MeetingStateStore.currentState?.rootControl?.run {
            registerControl(SubtitleControl::class.java, subtitlePage)
            registerControl(SummaryControl::class.java, summaryPage)
        }
    }

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment = if (position == 0) subtitlePage else summaryPage

    override fun getPageTitle(position: Int): CharSequence? =
        meetingViewHost?.activity?.getString(if (position == 0) R.string.vc_mm_tab_subtitle else R.string.vc_mm_tab_summary)
}
