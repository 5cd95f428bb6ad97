package diff

import android.text.TextUtils
import com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model.BaseModel

object ItemDiffHelper {
    @JvmStatic
    fun areItemsTheSame(oldItem: BaseModel, newItem: BaseModel): Boolean =
        oldItem.javaClass == newItem.javaClass && oldItem.viewType == newItem.viewType && oldItem.diffId == newItem.diffId

    @JvmStatic
    fun areContentsTheSame(oldItem: BaseModel, newItem: BaseModel): Boolean = oldItem == newItem

    /** Two values are the same when both are null or they are equal. */
    @JvmStatic
    fun isSame(a: Any?, b: Any?): Boolean = a == b

    @JvmStatic
    fun isSameText(a: CharSequence?, b: CharSequence?): Boolean = TextUtils.equals(a, b)

    /** Same size, and equal items in the same order. */
    @JvmStatic
    fun isSameList(a: List<*>?, b: List<*>?): Boolean = a == b
}
