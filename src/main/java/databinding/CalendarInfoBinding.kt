/*
 * Inflates calendar_info.xml through the factory below and keeps only the root view; no child view
 * is looked up here.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.saxmsa667.R

/** The views of calendar_info.xml. */
class CalendarInfoBinding private constructor(val root: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CalendarInfoBinding(inflater.inflate(R.layout.calendar_info, parent, attachToParent))
    }
}
