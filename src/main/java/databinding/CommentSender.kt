/*
 * Inflates the arrange-time layout and looks up all sixteen of its views once, as the binding is
 * built, so callers read fields instead of searching the tree again. requireViewById throws when
 * an id is missing, so a layout that drops any of these ids fails at inflate time rather than
 * leaving a null field.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.calendar.impl.features.arrange.arrangelook.widget.LookFooterMessageView
import com.ss.android.lark.saxmsa667.R

/** The views of arrange_time_fragment.xml, the arrange-time page. */
class CommentSender private constructor(val root: View) {
    val titleBar: View = root.requireViewById(R.id.arrange_title_bar)
    val tvTitle: TextView = root.requireViewById(R.id.arrange_title)
    val btnClose: View = root.requireViewById(R.id.arrange_close)
    val btnConfirm: View = root.requireViewById(R.id.arrange_confirm)
    val tvDate: TextView = root.requireViewById(R.id.arrange_date)
    val tvTime: TextView = root.requireViewById(R.id.arrange_time)
    val tvTimeZone: TextView = root.requireViewById(R.id.arrange_time_zone)
    val footer: LookFooterMessageView = root.requireViewById(R.id.arrange_footer)
    val tvConflicts: TextView = root.requireViewById(R.id.arrange_conflicts)
    val tvPrivate: TextView = root.requireViewById(R.id.arrange_private)
    val tvAttendeeTimes: TextView = root.requireViewById(R.id.arrange_attendee_times)
    val tvWorkHours: TextView = root.requireViewById(R.id.arrange_work_hours)
    val chipContainer: LinearLayout = root.requireViewById(R.id.arrange_chips)
    val btnAddAttendee: TextView = root.requireViewById(R.id.arrange_add_attendee)
    val loading: View = root.requireViewById(R.id.arrange_loading)
    val emptyView: View = root.requireViewById(R.id.arrange_empty)

    /**
     * The only way to build this binding, since the constructor is private; every lookup above
     * runs inside this call, and requireViewById needs API level 28 or later.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CommentSender(inflater.inflate(R.layout.arrange_time_fragment, parent, attachToParent))
    }
}
