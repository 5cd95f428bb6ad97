/*
 * Holds the view holders for the meeting-room list rows. Most of them wrap a TextView made by
 * textRow, set its text from one model in bind and pass clicks, with that model, to an optional
 * listener. A null listener makes clicks do nothing. FilterViewHolder instead ends its text with
 * the base holder's tail link. PlaceholderViewHolder wraps a bare View whose height the model
 * sets. Loading and empty rows get fixed text when created and have no bind.
 */
package multilevel.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model.MeetingRoomModel
import com.ss.android.lark.calendar.impl.utils.ColorUtils2
import com.ss.android.lark.res.R
import meetingroom.MeetingRoomAdapter
import multilevel.model.BookingModel
import multilevel.model.FilterModel
import multilevel.model.ItemModel
import multilevel.model.PlaceholderModel
import multilevel.model.RecurrenceModel
import multilevel.model.StatusModel
import multilevel.model.TimeSlotModel
import java.text.DateFormat
import java.util.Date

// The rows of the meeting-room lists that show one line of text.

private fun textRow(parent: ViewGroup): TextView = TextView(parent.context).apply {
    // The holders are placed in a RecyclerView, so the views use its LayoutParams: full width,
    // with height wrapping the text.
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Converts 16 dp to pixels. At density 2.0 this gives 32 px on the sides and 16 px above and
    // below.
    val padding = (16 * resources.displayMetrics.density).toInt()
    setPadding(padding, padding / 2, padding, padding / 2)
}

/** A room to add to the event; a click chooses it or lets it go. */
class MeetingRoomViewHolder(private val textView: TextView, private val listener: MeetingRoomListener?) : RecyclerView.ViewHolder(textView) {
    interface MeetingRoomListener {
        fun onMeetingRoomClick(model: MeetingRoomModel)
    }

    fun bind(model: MeetingRoomModel) {
        val room = model.calendarResource
        // Joins the room name and a plural capacity string chosen by room.capacity. For a capacity
        // of 8, the plural form for 8 is used.
        textView.text = "${room.name} · ${ColorUtils2.getQuantityString(R.plurals.Calendar_Room_Capacity, room.capacity)}"
        // Selection is set on every bind, so a recycled row never keeps the previous room's state.
        textView.isSelected = model.isSelected
        // The lambda captures this bind's model, so a recycled row reports the room it now shows.
        textView.setOnClickListener { listener?.onMeetingRoomClick(model) }
    }

    companion object {
        fun create(parent: ViewGroup, listener: MeetingRoomListener?) = MeetingRoomViewHolder(textRow(parent), listener)
    }
}

class BookingViewHolder(private val textView: TextView, private val listener: BookingListener?) : RecyclerView.ViewHolder(textView) {
    interface BookingListener {
        fun onBookingClick(model: BookingModel)
    }

    fun bind(model: BookingModel) {
        textView.text = model.text
        textView.setOnClickListener { listener?.onBookingClick(model) }
    }

    companion object {
        fun create(parent: ViewGroup, listener: BookingListener?) = BookingViewHolder(textRow(parent), listener)
    }
}

class StatusViewHolder(private val textView: TextView, private val listener: StatusListener?) : RecyclerView.ViewHolder(textView) {
    interface StatusListener {
        fun onStatusClick(model: StatusModel)
    }

    fun bind(model: StatusModel) {
        textView.text = model.text
        textView.setOnClickListener { listener?.onStatusClick(model) }
    }

    companion object {
        /**
         * The listener defaults to null, so create(parent) gives a status row whose clicks do
         * nothing.
         */
        fun create(parent: ViewGroup, listener: StatusListener? = null) = StatusViewHolder(textRow(parent), listener)
    }
}

class TimeSlotViewHolder(private val textView: TextView, private val listener: TimeSlotListener?) : RecyclerView.ViewHolder(textView) {
    interface TimeSlotListener {
        fun onTimeSlotClick(model: TimeSlotModel)
    }

    fun bind(model: TimeSlotModel) {
        // The formatter uses the default locale, with a medium date and a short time. Both ends
        // are epoch milliseconds wrapped in Date.
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        textView.text = "${format.format(Date(model.startTime))} - ${format.format(Date(model.endTime))}"
        textView.setOnClickListener { listener?.onTimeSlotClick(model) }
    }

    companion object {
        fun create(parent: ViewGroup, listener: TimeSlotListener?) = TimeSlotViewHolder(textRow(parent), listener)
    }
}

/**
 * The click listener type is taken from MeetingRoomAdapter, not declared here.
 */
class ItemViewHolder(private val textView: TextView, private val listener: MeetingRoomAdapter.ItemListener?) : RecyclerView.ViewHolder(textView) {
    fun bind(model: ItemModel) {
        textView.text = model.text
        textView.setOnClickListener { listener?.onItemClick(model) }
    }

    companion object {
        fun create(parent: ViewGroup, listener: MeetingRoomAdapter.ItemListener?) = ItemViewHolder(textRow(parent), listener)
    }
}

class FilterViewHolder(private val textView: TextView, listener: BaseActionListener?) : MultiLevelBaseViewHolder(textView, listener) {
    override fun getHolderName(): String = "FilterViewHolder"

    fun bind(model: FilterModel) {
        textView.text = model.text
        // setupTailClickText starts from textView.text. The text must therefore be reset first, or
        // a rebound row would add a second link to the old text.
        setupTailClickText(textView, model.tailAction, actionListener)
    }

    companion object {
        fun create(parent: ViewGroup, listener: BaseActionListener?) = FilterViewHolder(textRow(parent), listener)
    }
}

class RecurrenceViewHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {
    fun bind(model: RecurrenceModel) {
        textView.text = model.text
    }

    companion object {
        fun create(parent: ViewGroup) = RecurrenceViewHolder(textRow(parent))
    }
}

class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(model: PlaceholderModel) {
        // The layoutParams set in create are non-null here. Assigning them back makes the view lay
        // out again, so a heightPx of 24 gives a 24-px gap.
        itemView.layoutParams = itemView.layoutParams.apply { height = model.heightPx }
    }

    companion object {
        fun create(parent: ViewGroup) = PlaceholderViewHolder(View(parent.context).apply {
            // The height is zero until bind applies the model's height.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        })
    }
}

class LoadingViewHolder(textView: TextView) : RecyclerView.ViewHolder(textView) {
    companion object {
        /**
         * The text is fixed when the holder is created. Since there is no bind, every loading row
         * shows the same words.
         */
        fun create(parent: ViewGroup) = LoadingViewHolder(textRow(parent).apply { setText(R.string.Calendar_Common_Loading) })
    }
}

class EmptyViewHolder(textView: TextView) : RecyclerView.ViewHolder(textView) {
    companion object {
        fun create(parent: ViewGroup) = EmptyViewHolder(textRow(parent).apply { setText(R.string.Calendar_Detail_NoAvailableRoomsFound) })
    }
}
