// The views of look_footer_message.xml under their ids, written by hand where the Kotlin Android
// Extensions plugin made them.
package kotlinx.android.synthetic.main.look_footer_message.view

import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R

val View.tvLookConflict: TextView
    get() = requireViewById(R.id.tvLookConflict)

val View.lookFormat: View
    get() = requireViewById(R.id.lookFormat)
