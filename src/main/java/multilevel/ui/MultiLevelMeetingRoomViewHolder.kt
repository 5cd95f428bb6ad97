/*
 * Binds one meeting-room row and reports its clicks to a MeetingRoomActionListener. getButtonMode
 * turns the model's private, loading and subscribed flags into a subscribe-button state. The same
 * method runs again on each click to choose a tracking key before the click is passed on. A tap on
 * the row itself reports only the room's calendar id. The factory attaches the listener; without
 * it, clicks still track but notify no one.
 */
package multilevel.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.calendar.impl.features.calendars.subscribe.widget.SubscribeButton
import com.ss.android.lark.calendar.impl.utils.ViewUtils
import databinding.MultiLevelMeetingRoomItemBinding
import models.MeetingRoomModel2
import androidx.recyclerview.widget.RecyclerView
import tracker.Tracker

class MultiLevelMeetingRoomViewHolder(private val binding: MultiLevelMeetingRoomItemBinding) : RecyclerView.ViewHolder(binding.root) {

    private var actionListener: MeetingRoomActionListener? = null

    companion object {
        val factory = MultiLevelMeetingRoomViewHolderFactory()
    }

    interface MeetingRoomActionListener {
        fun onMeetingRoomClick(model: MeetingRoomModel2)
        fun onCalendarIdClick(calendarId: String)
    }

    /**
     * The checks run in priority order, so the first flag that matches wins. For example,
     * isPrivate = true with isSubscribed = true gives PRIVATE, and isLoading = true with
     * isSubscribed = true gives LOADING.
     */
    private fun getButtonMode(content: MeetingRoomModel2): SubscribeButton.ButtonMode {
        if (content.isPrivate) {
            return SubscribeButton.ButtonMode.PRIVATE
        }
        if (content.isLoading) {
            return SubscribeButton.ButtonMode.LOADING
        }
        if (content.isSubscribed) {
            return SubscribeButton.ButtonMode.UNSUBSCRIBE
        }
        return SubscribeButton.ButtonMode.SUBSCRIBE
    }

    class MultiLevelMeetingRoomViewHolderFactory {

        fun create(parent: ViewGroup, multiLevelMeetingRoomAction: MultiLevelMeetingRoomViewHolder.MeetingRoomActionListener?): MultiLevelMeetingRoomViewHolder {
            val binding = MultiLevelMeetingRoomItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
            val holder = MultiLevelMeetingRoomViewHolder(binding)
            holder.actionListener = multiLevelMeetingRoomAction
            return holder
        }

    }

    fun bind(model: MeetingRoomModel2) {
        // These views are reset on every bind because holders are reused across rows.
        binding.subscribeButton.visibility = View.VISIBLE;
        binding.cbSelect.visibility = View.GONE;

        binding.tvMeetingRoomName.text = model.name;
        binding.tvMeetingRoomCapacity.text = model.capacityText;
        binding.ivInfo.visibility = View.GONE;
        binding.subscribeButton.setMode(getButtonMode(model))
        val descriptionText = model.descText
        binding.tvMeetingRoomDesc.text = descriptionText
        // The description and its divider are shown or hidden together, so an empty description
        // leaves no stray divider.
        ViewUtils.setVisible(binding.tvMeetingRoomDesc, descriptionText.isNotEmpty())
        ViewUtils.setVisible(binding.dividerCapacityDesc, descriptionText.isNotEmpty())

        // The level path appears only in search mode and only when it is non-empty; otherwise the
        // path and its divider are both hidden.
        if (model.isSearchMode) {
            val placeText = model.levelPath
            binding.tvMeetingRoomLevelPath.text = placeText
            ViewUtils.setVisible(binding.tvMeetingRoomLevelPath, placeText.isNotEmpty())
            ViewUtils.setVisible(binding.dividerDescLevelPath, placeText.isNotEmpty())
        } else {
            ViewUtils.setVisible(binding.tvMeetingRoomLevelPath, false)
            ViewUtils.setVisible(binding.dividerDescLevelPath, false)
        }

        binding.subscribeButton.setOnClickListener {
            // The mode is worked out again from the model's current flags at click time, not taken
            // from the mode set during bind.
            val buttonMode = getButtonMode(model)
            val trackKey = when(buttonMode) {
                SubscribeButton.ButtonMode.SUBSCRIBE -> {
                    "subscribe_resource_cal"
                }
                SubscribeButton.ButtonMode.UNSUBSCRIBE -> {
                    "unsubscribe_resource_cal"
                }
                else -> {
                    // PRIVATE and LOADING give a null key, which is still passed to Tracker.track.
                    null
                }
            }
            Tracker.track(trackKey, model.calendarResource.calendar_id)
            // The listener is called for every button mode, including PRIVATE and LOADING.
            actionListener?.onMeetingRoomClick(model)
        }

        binding.root.setOnClickListener {
            actionListener?.onCalendarIdClick(model.calendarResource.calendar_id)
        }
    }

}
