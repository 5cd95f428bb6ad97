/*
 * Inflates the list's no-data row and binds its single text view, looked up once through
 * requireViewById, which throws if the layout lacks tv_none_room.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R

/** The views of multi_level_none_data_item.xml. */
class MultiLevelNoneDataItemBinding private constructor(val root: View) {
    val tvNoneRoom: TextView = root.requireViewById(R.id.tv_none_room)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MultiLevelNoneDataItemBinding(inflater.inflate(R.layout.multi_level_none_data_item, parent, attachToParent))
    }
}
