package diff

import com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model.BaseModel

object ItemDiffHelper {
    @JvmStatic
    fun areItemsTheSame(oldItem: BaseModel, newItem: BaseModel): Boolean =
        oldItem.javaClass == newItem.javaClass && oldItem.viewType == newItem.viewType && oldItem.diffId == newItem.diffId

    @JvmStatic
    fun areContentsTheSame(oldItem: BaseModel, newItem: BaseModel): Boolean = oldItem == newItem
}
