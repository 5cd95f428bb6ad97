package viewaction

import android.view.View
import backpress.BackPressHandler
import com.ss.android.vc.meeting.module.bottombar.CommentSender
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem

/**
 * What the bottom bar's view control does for the in-meeting screen: it takes the back press
 * handlers, the function items' clicks and actions, and the listeners of the self participant's
 * role and microphone permission.
 */
interface ViewActions {
    fun register(handler: BackPressHandler)

    fun unregisterBackPressHandler(bottomBackPressHandler: BackPressHandler)

    fun onItemClick(type: FunctionItem.FunctionType, view: View?)

    fun onItemAction(type: FunctionItem.FunctionType, view: View?)

    fun addListener(listener: CommentSender)

    fun removeListener(listener: CommentSender)
}
