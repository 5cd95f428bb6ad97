/*
 * Shows a list of BaseModel items in a RecyclerView and diffs each new list off the main thread
 * before applying it. setData hands a list to the AsyncListDiffer, which compares it with the
 * current one using DiffCallback. The differ then pushes the resulting inserts, removals, moves
 * and changes to this adapter. Each item's viewType picks the holder built in onCreateViewHolder,
 * which also receives the matching listener, and onBindViewHolder binds the item only when holder
 * and model types pair up. Listeners are read only when holders are created, so they need to be
 * set before the list is first shown.
 */
package meetingroom

import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.larksuite.framework.thread.CoreThreadPool
import com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model.BaseModel
import com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model.MeetingRoomModel
import diff.ItemDiffHelper
import models.MultiLevelContentModel
import multilevel.model.BookingModel
import multilevel.model.FilterModel
import multilevel.model.ItemModel
import multilevel.model.PlaceholderModel
import multilevel.model.StatusModel
import multilevel.model.TimeSlotModel
import multilevel.ui.BookingViewHolder
import multilevel.ui.EmptyViewHolder
import multilevel.ui.FilterViewHolder
import multilevel.ui.ItemViewHolder
import multilevel.ui.LoadingViewHolder
import multilevel.ui.MeetingRoomViewHolder
import multilevel.ui.MultiLevelBaseViewHolder
import multilevel.ui.MultiLevelContentViewHolder
import multilevel.ui.PlaceholderViewHolder
import multilevel.ui.StatusViewHolder
import multilevel.ui.TimeSlotViewHolder

/**
 * Lets the differ tell items apart by delegating to ItemDiffHelper. areItemsTheSame decides
 * whether an old and a new entry are the same row, which makes it a move or update rather than a
 * removal plus an insert. areContentsTheSame is asked only for such pairs and decides whether that
 * row is rebound.
 */
private class DiffCallback : DiffUtil.ItemCallback<BaseModel>() {
    override fun areItemsTheSame(oldItem: BaseModel, newItem: BaseModel): Boolean {
        return ItemDiffHelper.areItemsTheSame(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: BaseModel, newItem: BaseModel): Boolean {
        return ItemDiffHelper.areContentsTheSame(oldItem, newItem)
    }
}

class MeetingRoomAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var meetingRoomListener: MeetingRoomViewHolder.MeetingRoomListener? = null
    private var bookingListener: BookingViewHolder.BookingListener? = null
    private var statusListener: StatusViewHolder.StatusListener? = null
    private var cardListener: MultiLevelContentViewHolder.ContentActionListener? = null
    private var filterListener: MultiLevelBaseViewHolder.BaseActionListener? = null
    private var timeSlotListener: TimeSlotViewHolder.TimeSlotListener? = null
    private var itemListener: ItemListener? = null

    // Diffing runs on the shared fixed thread pool
    private val differ: AsyncListDiffer<BaseModel> =
            AsyncListDiffer(
                    AdapterListUpdateCallback(this),
                    AsyncDifferConfig.Builder(DiffCallback())
                            .setBackgroundThreadExecutor(CoreThreadPool.getDefault().fixedThreadPool)
                            .build()
            )

    fun setItemListener(listener: ItemListener?) {
        itemListener = listener
    }

    fun setBookingListener(bookingListener: BookingViewHolder.BookingListener?) {
        this.bookingListener = bookingListener
    }

    fun setStatusListener(statusListener: StatusViewHolder.StatusListener?) {
        this.statusListener = statusListener
    }

    fun setMeetingRoomListener(meetingRoomListener: MeetingRoomViewHolder.MeetingRoomListener?) {
        this.meetingRoomListener = meetingRoomListener
    }

    fun setFilterListener(listener: MultiLevelBaseViewHolder.BaseActionListener?) {
        filterListener = listener
    }

    fun setCardListener(cardListener: MultiLevelContentViewHolder.ContentActionListener?) {
        this.cardListener = cardListener
    }

    fun setTimeSlotListener(timeSlotListener: TimeSlotViewHolder.TimeSlotListener?) {
        this.timeSlotListener = timeSlotListener
    }

    /**
     * Reads the differ's current list. That list changes only after a submitted diff finishes and
     * is dispatched, so the count can briefly lag behind setData.
     */
    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        return differ.currentList[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder and model whose types do not pair up fall through every branch and are left
        // unbound; Loading and Empty holders have no branch at all.
        val model = differ.currentList[position]
        if (holder is MeetingRoomViewHolder && model is MeetingRoomModel) {
            holder.bind(model)
        } else if (holder is BookingViewHolder && model is BookingModel) {
            holder.bind(model)
        } else if (holder is TimeSlotViewHolder && model is TimeSlotModel) {
            holder.bind(model)
        } else if (holder is MultiLevelContentViewHolder && model is MultiLevelContentModel) {
            holder.bind(model)
        } else if (holder is ItemViewHolder && model is ItemModel) {
            holder.bind(model)
        } else if (holder is PlaceholderViewHolder && model is PlaceholderModel) {
            holder.bind(model)
        } else if (holder is StatusViewHolder && model is StatusModel) {
            holder.bind(model)
        } else if (holder is FilterViewHolder && model is FilterModel) {
            holder.bind(model)
        }
    }

    /**
     * The number returned by the item's viewType picks the holder, and 3 or any unlisted value
     * gets a PlaceholderViewHolder. Each listener is passed in as its field holds it now, so a
     * holder created earlier keeps whatever it was given then.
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
                StatusViewHolder.create(parent, statusListener)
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
            else -> PlaceholderViewHolder.create(parent)
        }
    }

    /**
     * Returns at once: the diff runs on the shared pool and the list is swapped in afterwards.
     * AsyncListDiffer ignores a submit of the very list instance already shown, so a changed list
     * has to be a new instance.
     */
    fun setData(dataList: List<BaseModel>) {
        differ.submitList(dataList)
    }

    interface ItemListener {
        fun onItemClick(model: BaseModel)
    }
}
