package functionclick

import android.view.View
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem

/**
 * Hears the function items of the more panel: a click, and an action of the item's own control
 * (its switch).
 */
interface FunctionClickListener {
    fun onFunctionClick(type: FunctionItem.FunctionType, view: View?)

    fun onFunctionAction(type: FunctionItem.FunctionType, view: View?): Unit?
}
