package tabfragment

import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.mm.summary.control.SummaryControl

/**
 * The summary page of the meeting's minutes tabs, the second page.
 */
class MMMeetingSummaryFragment : MMTabPageFragment(), SummaryControl {
    override val emptyTextRes: Int get() = R.string.vc_mm_summary_empty
}
