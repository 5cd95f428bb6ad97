/*
 * Inflates one meeting-room row of the multi-level list and binds its nine views, among them a
 * selection check box, a subscribe button, an info view and two divider views beside the room's
 * texts. Each lookup runs once in the constructor through requireViewById, which throws on a
 * missing id, so a changed layout fails as soon as a row is inflated.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.ss.android.lark.calendar.impl.features.calendars.subscribe.widget.SubscribeButton
import com.ss.android.lark.saxmsa667.R

/** The views of multi_level_meeting_room_item.xml. */
class MultiLevelMeetingRoomItemBinding private constructor(val root: View) {
    val subscribeButton: SubscribeButton = root.requireViewById(R.id.subscribe_button)
    val cbSelect: CheckBox = root.requireViewById(R.id.cb_select)
    val tvMeetingRoomName: TextView = root.requireViewById(R.id.tv_meeting_room_name)
    val tvMeetingRoomCapacity: TextView = root.requireViewById(R.id.tv_meeting_room_capacity)
    val ivInfo: View = root.requireViewById(R.id.iv_info)
    val tvMeetingRoomDesc: TextView = root.requireViewById(R.id.tv_meeting_room_desc)
    val dividerCapacityDesc: View = root.requireViewById(R.id.divider_capacity_desc)
    val tvMeetingRoomLevelPath: TextView = root.requireViewById(R.id.tv_meeting_room_level_path)
    val dividerDescLevelPath: View = root.requireViewById(R.id.divider_desc_level_path)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MultiLevelMeetingRoomItemBinding(inflater.inflate(R.layout.multi_level_meeting_room_item, parent, attachToParent))
    }
}
