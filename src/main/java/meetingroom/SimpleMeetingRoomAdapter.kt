/*
 * Shows a list of BaseModel items in a RecyclerView without diffing: setData copies the list and
 * redraws every row. Each item's viewType chooses the holder in onCreateViewHolder, which also
 * hands over the listener that type uses. onBindViewHolder binds a model only to a holder of the
 * matching kind. It covers the same view types as MeetingRoomAdapter plus three more, and has no
 * status listener.
 */
package meetingroom

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model.BaseModel
import com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model.MeetingRoomModel
import models.MeetingRoomModel2
import models.MultiLevelContentModel
import models.MultiLevelNoneDataModel
import multilevel.model.BookingModel
import multilevel.model.FilterModel
import multilevel.model.ItemModel
import multilevel.model.PlaceholderModel
import multilevel.model.RecurrenceModel
import multilevel.model.TimeSlotModel
import multilevel.ui.BookingViewHolder
import multilevel.ui.EmptyViewHolder
import multilevel.ui.FilterViewHolder
import multilevel.ui.ItemViewHolder
import multilevel.ui.LoadingViewHolder
import multilevel.ui.MeetingRoomViewHolder
import multilevel.ui.MultiLevelBaseViewHolder
import multilevel.ui.MultiLevelContentViewHolder
import multilevel.ui.MultiLevelMeetingRoomViewHolder
import multilevel.ui.MultiLevelNoneDataViewHolder
import multilevel.ui.PlaceholderViewHolder
import multilevel.ui.RecurrenceViewHolder
import multilevel.ui.StatusViewHolder
import multilevel.ui.TimeSlotViewHolder

class SimpleMeetingRoomAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var meetingRoomListener: MeetingRoomViewHolder.MeetingRoomListener? = null
    private var bookingListener: BookingViewHolder.BookingListener? = null
    private var cardListener: MultiLevelContentViewHolder.ContentActionListener? = null
    private var timeSlotListener: TimeSlotViewHolder.TimeSlotListener? = null
    private var recurrenceListener: MultiLevelMeetingRoomViewHolder.MeetingRoomActionListener? =
            null
    private var filterListener: MultiLevelBaseViewHolder.BaseActionListener? = null
    /**
     * Typed with MeetingRoomAdapter's ItemListener, so one listener object can serve both
     * adapters.
     */
    private var itemListener: MeetingRoomAdapter.ItemListener? = null

    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private var items: List<BaseModel> = ArrayList()

    fun setItemListener(listener: MeetingRoomAdapter.ItemListener?) {
        itemListener = listener
    }

    fun setMeetingRoomListener(meetingRoomListener: MeetingRoomViewHolder.MeetingRoomListener?) {
        this.meetingRoomListener = meetingRoomListener
    }

    fun setCardListener(cardListener: MultiLevelContentViewHolder.ContentActionListener?) {
        this.cardListener = cardListener
    }

    fun setTimeSlotListener(timeSlotListener: TimeSlotViewHolder.TimeSlotListener?) {
        this.timeSlotListener = timeSlotListener
    }

    fun setRecurrenceListener(
            recurrenceListener: MultiLevelMeetingRoomViewHolder.MeetingRoomActionListener?
    ) {
        this.recurrenceListener = recurrenceListener
    }

    fun setFilterListener(listener: MultiLevelBaseViewHolder.BaseActionListener?) {
        filterListener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Pairs of holder and model that do not match are skipped. Status, Loading and Empty
        // holders have no branch, and MultiLevelNoneDataViewHolder is bound through bindModel
        // rather than bind.
        val model = items[position]
        if (holder is MeetingRoomViewHolder && model is MeetingRoomModel) {
            holder.bind(model)
        } else if (holder is BookingViewHolder && model is BookingModel) {
            holder.bind(model)
        } else if (holder is TimeSlotViewHolder && model is TimeSlotModel) {
            holder.bind(model)
        } else if (holder is MultiLevelContentViewHolder && model is MultiLevelContentModel) {
            holder.bind(model)
        } else if (holder is MultiLevelMeetingRoomViewHolder && model is MeetingRoomModel2) {
            holder.bind(model)
        } else if (holder is ItemViewHolder && model is ItemModel) {
            holder.bind(model)
        } else if (holder is PlaceholderViewHolder && model is PlaceholderModel) {
            holder.bind(model)
        } else if (holder is FilterViewHolder && model is FilterModel) {
            holder.bind(model)
        } else if (holder is MultiLevelNoneDataViewHolder && model is MultiLevelNoneDataModel) {
            holder.bindModel(model)
        } else if (holder is RecurrenceViewHolder && model is RecurrenceModel) {
            holder.bind(model)
        }
    }

    /**
     * Listeners are passed only here, from their fields' current values, so they must be set
     * before holders are made; 3 and unlisted values fall back to PlaceholderViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                MeetingRoomViewHolder.create(parent, meetingRoomListener)
            }
            1 -> {
                BookingViewHolder.create(parent, bookingListener)
            }
            2 -> {
                // Unlike in MeetingRoomAdapter, the status holder here gets no listener.
                StatusViewHolder.create(parent)
            }
            4 -> {
                LoadingViewHolder.create(parent)
            }
            5 -> {
                EmptyViewHolder.create(parent)
            }
            6 -> {
                FilterViewHolder.create(parent, filterListener)
            }
            7 -> {
                TimeSlotViewHolder.create(parent, timeSlotListener)
            }
            8 -> {
                MultiLevelContentViewHolder.factory.create(parent, cardListener)
            }
            9 -> {
                ItemViewHolder.create(parent, itemListener)
            }
            10 -> {
                // Type 10 receives the recurrence listener, while type 12, the
                // RecurrenceViewHolder, is created without one.
                MultiLevelMeetingRoomViewHolder.factory.create(parent, recurrenceListener)
            }
            11 -> {
                // The no-data holder shares the filter listener with FilterViewHolder.
                MultiLevelNoneDataViewHolder.factory.create(parent, filterListener)
            }
            12 -> {
                RecurrenceViewHolder.create(parent)
            }
            else -> PlaceholderViewHolder.create(parent)
        }
    }

    fun setData(dataList: List<BaseModel>) {
        // Copying into a new ArrayList keeps later changes to the caller's list from reaching the
        // adapter until the next setData; the copy still holds the same model objects.
        items = ArrayList(dataList)
        // Every row is rebound with no move or change animations, and RecyclerView expects this
        // call on the main thread.
        notifyDataSetChanged()
    }
}
