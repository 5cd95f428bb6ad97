/*
 * Declares the top-bar, floating-window, availability, mask, background, AI-card and refresh hooks
 * shared by the meeting details classes. MeetingDetailsViewControl implements them against the
 * root control, and MeetingDetailsPresenter forwards them to its router.
 */
package meeting.details

import meetingmenu.MeetingMenuState

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View

interface MeetingViewControlHost {

    fun getTopBarView(): View?

    fun showFloatingWindow(activity: Activity, delayTime: Long): Boolean?

    fun getMaskDrawable(): Drawable?

    fun isAvailable(): Boolean?

    fun isHostControl(): Boolean

    fun getMaskColor(): Int?

    fun getBackgroundColorRes(): Int?

    fun getBackgroundDrawable(): Drawable?

    fun getMyAiCard(): MeetingMenuState?

    fun refreshTopBar()
}
