package com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model

import com.bytedance.lark.pb.calendar.v1.CalendarResource

/**
 * A room that can be added to an event; [isSelected] when it is chosen already.
 */
data class MeetingRoomModel(val calendarResource: CalendarResource, val isSelected: Boolean) : BaseModel(0) {
    override val diffId: String
        get() = calendarResource.calendar_id
}
