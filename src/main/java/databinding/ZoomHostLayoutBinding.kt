/*
 * Inflates the host-selection page and binds its ten views, grouped as the top buttons, the host
 * input with its count text, an empty view, the suggestion block and the host list. All lookups
 * run once while the binding is built; requireViewById throws on any missing id, so the layout and
 * these fields must change together.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.saxmsa667.R

/** The views of zoom_host_layout.xml. */
class ZoomHostLayoutBinding private constructor(val root: View) {
    val backButton: View = root.requireViewById(R.id.back_button)
    val confirmButton: View = root.requireViewById(R.id.confirm_button)
    val hostInput: EditText = root.requireViewById(R.id.host_input)
    val hostCountText: TextView = root.requireViewById(R.id.host_count_text)
    val emptyView: View = root.requireViewById(R.id.empty_view)
    val suggestionContainer: View = root.requireViewById(R.id.suggestion_container)
    val suggestionItem: View = root.requireViewById(R.id.suggestion_item)
    val suggestionText: TextView = root.requireViewById(R.id.suggestion_text)
    val hostListContainer: View = root.requireViewById(R.id.host_list_container)
    val hostList: RecyclerView = root.requireViewById(R.id.host_list)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ZoomHostLayoutBinding(inflater.inflate(R.layout.zoom_host_layout, parent, attachToParent))
    }
}
