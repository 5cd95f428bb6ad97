/*
 * Declares the view contract for the preempt screen under the framework's MVP pattern. The
 * presenter pushes state into the view through the show, hide and update calls. User input travels
 * back through the nested listener, which is the delegate type IView is parameterised with.
 */
package com.ss.android.lark.calendar.impl.features.preempt

import com.larksuite.framework.mvp.IView
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEventCreator

interface ControlEventHolder : IView<ControlEventHolder.ControlEventListener> {
    fun showConfirmButton()
    fun showLoadingView()
    fun showPreemptSuccess()
    /**
     * Both times arrive as raw Long values, whereas showSpareTime takes an already formatted
     * string.
     */
    fun showSeizeInfo( seizeTime:Long, spareTime:Long)
    fun hideCancelButton()
    fun showSpareTimeIcon()
    fun hideSpareTime()
    fun showEndTimePicker()
    fun showPreemptFailed()
    fun showCancelButton()
    fun hidePreemptButton()
    fun showMeetingRoom(meetingRoomStr: String)
    fun showPreemptDialog()
    fun showPreemptItems(itemList: ArrayList<PreemptItemHolder.PreemptItem>)
    fun showPreemptItemsAppended(itemList: ArrayList<PreemptItemHolder.PreemptItem>)
    fun showPreemptButton()
    fun hideLoadingView()
    fun showSeizeTime()
    fun showEndTime()
    fun dismissDialog()
    fun showCheckBox()
    fun showEventCreator(eventCreator: CalendarEventCreator)
    fun showSpareTime(spareTime: String, isShowTimeIcon:Boolean)
    fun updateProgress(progressSpareTime: Long, isProgressStatusChanged: Boolean)

    /**
     * Each callback carries at most one new value, so the listener must hold or fetch any other
     * state it needs itself.
     */
    interface ControlEventListener : IView.IViewDelegate {
        fun onBackClicked()
        fun onCheckChanged(isCheck:Boolean)
        fun onPreemptClicked()
        fun onCancelClicked()
        fun onConfirmClicked()
        // The end time is a Long, matching updateEndTime on the model contract.
        fun onEndTimeChanged( endTime: Long)
    }
}
