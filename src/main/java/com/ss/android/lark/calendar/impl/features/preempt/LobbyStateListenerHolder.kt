/*
 * Declares the model contract for preemption. Plain getters expose the current state, while
 * updateEndTime, checkPreemptPopUp and loadPreemptInfo report results through PreemptCallbacks
 * instead of return values.
 */
package com.ss.android.lark.calendar.impl.features.preempt

import com.larksuite.framework.mvp.IModel
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEventCreator

interface LobbyStateListenerHolder : IModel {

    fun isPreempted(): Boolean

    fun getPreemptItems(): ArrayList<PreemptItemHolder.PreemptItem>
    fun canPreempt(): Boolean
    fun getMeetingRoomName(): String
    fun getEventCreator(): CalendarEventCreator
    fun getSeizeTime():Long
    fun getSpareTime(): String
    fun getEndTime(): Long
    fun getSpareTimeText(): String

    fun getMeetingRoomStr(): String
    fun isSeizeEnabled(): Boolean
    fun isPreemptEnabled(): Boolean
    fun updateEndTime(endTime: Long, callback: PreemptCallbacks.EndTimeCallback)
    fun checkPreemptPopUp(needPopUp: Boolean, callback: PreemptCallbacks.PreemptPopUpCallback)
    /**
     * Apart from the callbacks, the delegate is the model's only outward signal here; onAction
     * carries no data, so the receiver must read the getters afterwards.
     */
    fun setDelegate(delegate: LobbyStateDelegate)
    fun loadPreemptInfo(callback: PreemptCallbacks.PreemptInfoCallback)

    interface LobbyStateDelegate {
        fun onAction()
    }
}
