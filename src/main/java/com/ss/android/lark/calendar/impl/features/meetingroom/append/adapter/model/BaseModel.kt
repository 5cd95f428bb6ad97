package com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model

/**
 * One row of the meeting-room lists; [viewType] picks the row's holder in the adapters (4 is a
 * loading row, 5 an empty one).
 */
open class BaseModel(val viewType: Int) {
    /** What makes two rows the same item across updates; rows of one type with no id share one. */
    open val diffId: String
        get() = ""
}
