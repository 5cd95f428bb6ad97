/*
 * Inflates one row of the multi-level content list and looks up its four views once, as the
 * binding is built; requireViewById throws if the layout lacks any of these ids, so layout and
 * fields must change together.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import multilevel.ui.LevelPathView

/** The views of multi_level_content_item.xml. */
class MultiLevelContentItemBinding private constructor(val root: View) {
    val tvName: TextView = root.requireViewById(R.id.tv_name)
    val expandButton: View = root.requireViewById(R.id.expand_button)
    val tvRecentlyUsed: TextView = root.requireViewById(R.id.tv_recently_used)
    val levelPathView: LevelPathView = root.requireViewById(R.id.level_path_view)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MultiLevelContentItemBinding(inflater.inflate(R.layout.multi_level_content_item, parent, attachToParent))
    }
}
