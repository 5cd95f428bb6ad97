/*
 * Presenter surface for combine: listener binding, position access and panel fraction events.
 */
package myai

import com.ss.android.vc.meeting.module.mvp.MeetingMvpView

interface CombinePresenterContract : MeetingMvpView, PanelFractionListener {
    fun bindControl()
    fun setCombinePosition(position: Int)
    fun getCombinePosition(): Int
}
