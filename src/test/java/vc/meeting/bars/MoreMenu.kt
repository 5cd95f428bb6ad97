package vc.meeting.bars

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.saxmsa667.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The user opens the bottom bar's more menu and taps the function of that name. */
fun tapMoreItem(activity: Activity, name: String) {
    activity.findViewById<View>(R.id.vc_bottom_bar_more).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val items = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_function_area_item)
    items.measure(0, 0)
    items.layout(0, 0, 1000, 2000)
    (0 until items.childCount).map { items.getChildAt(it) }.single { it.findViewById<TextView>(R.id.function_name).text == name }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
