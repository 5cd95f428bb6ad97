package multilevel.model

import com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model.BaseModel

/** The booking rule of the rooms shown, for example how far ahead they can be booked. */
data class BookingModel(val text: String) : BaseModel(1)

/** A line about the list's state, for example how many rooms are free. */
data class StatusModel(val text: String) : BaseModel(2)

/** A spacer row of [heightPx]. */
data class PlaceholderModel(val heightPx: Int) : BaseModel(3)

/** The filters in use, with the clickable [tailAction] that changes them. */
data class FilterModel(val text: String, val tailAction: String?) : BaseModel(6)

/** A time range, in epoch milliseconds, that rooms are looked up for. */
data class TimeSlotModel(val startTime: Long, val endTime: Long) : BaseModel(7) {
    override val diffId: String
        get() = "$startTime-$endTime"
}

/** A plain choice row, such as a building. */
data class ItemModel(val id: String, val text: String) : BaseModel(9) {
    override val diffId: String
        get() = id
}

/** How the event repeats, which the rooms must be free for. */
data class RecurrenceModel(val text: String) : BaseModel(12)
