/*
 * Builds and binds a RecyclerView row that pairs an alias label with an editable alias
 * description. onCreateViewHolder inflates the row through inflateTimed, and bindView fills it
 * from an AliasDescriptionItem: it styles the label through setTextTypeFace, sets the description
 * text and attaches click listeners. A layout listener caps the description's width once the label
 * has been laid out. Both the description view and the whole row report the same click.
 */
package calendar.alias

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import itemadapter.BaseItemAdapter

import com.ss.android.lark.profile.statistics.ProfileStatistics
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.ui.ExpandTextView

import inflatetrace.InflateTracker

import profiledependency.AliasDescriptionDependency

open class AliasDescriptionAdapter constructor(dependency: AliasDescriptionDependency
) : BaseItemAdapter<AliasDescriptionItem, AliasDescriptionDependency>(dependency) {

    // <editor-fold desc="Adapter">
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflated through inflateTimed so InflateTracker sees each row inflation; the holder adds
        // no fields, so bindView finds every child by id on the row view.
        val view = inflateTimed(LayoutInflater.from(parent.context), R.layout.alias_and_description_item_layout, parent, false)
        return AliasDescriptionViewHolder(view)
    }

    override fun bindView(view: View, data: AliasDescriptionItem, isLast: Boolean) {
        //初始化数据
        val aliasTV = view.findViewById<TextView>(R.id.tv_alias_description)
        setTextTypeFace(aliasTV, data.getTypeName())

        // 获取别名的view的宽度，设定description view的宽度
        aliasTV.viewTreeObserver.addOnGlobalLayoutListener(AliasWidthLayoutListener(view, this))
        view.findViewById<ExpandTextView>(R.id.etv_alias_description).setOnClickListener(AliasEditClickListener(data, this))
        // A null or empty aliasDescription shows the placeholder string instead: null or "" gives
        // the placeholder, "abc" gives "abc".
        view.findViewById<ExpandTextView>(R.id.etv_alias_description).text = data.aliasDescription?.takeIf { it.isNotEmpty() } ?: view.context.getString(R.string.Lark_ProfileMemo_SetNotes_Placeholder)

        //整个item的点击事件
        view.isLongClickable = false
        // The row and the description view get separate listener instances that both track the
        // item key and call the dependency's onAliasClick, so a tap on either does the same thing.
        view.setOnClickListener(AliasRowClickListener(data, this))
        val bottomLineView = view.findViewById<View>(R.id.bottom_line)
        changeBottomLineState(bottomLineView, isLast)
    }

    /**
     * Runs on every global layout until the label exists and is visible; only then does it
     * unregister itself and set the width, so while the label is hidden it stays attached and the
     * width stays unset.
     */
    private class AliasWidthLayoutListener(private val view: View, private val aliasDescriptionAdapter: AliasDescriptionAdapter) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (view.findViewById<TextView>(R.id.tv_alias_description) != null && view.findViewById<TextView>(R.id.tv_alias_description).visibility == View.VISIBLE) {
                //移除监听
                view.findViewById<TextView>(R.id.tv_alias_description).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Space left for the description is the row width minus the label width, the icon
                // width and the adapter's item margin, e.g. 1000 − 200 − 48 − 32 = 720 px.
                val width = view.width - view.findViewById<TextView>(R.id.tv_alias_description).width - view.findViewById<ImageView>(R.id.iump_icon).width - aliasDescriptionAdapter.getItemMargin()
                view.findViewById<ExpandTextView>(R.id.etv_alias_description).maxWidth = width
            }
        }
    }

    private class AliasEditClickListener(private val item: AliasDescriptionItem, private val aliasDescriptionAdapter: AliasDescriptionAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            ProfileStatistics.trackAliasClick(item.getKey())
            aliasDescriptionAdapter.getDependency().onAliasClick()
        }
    }

    private class AliasRowClickListener(private val item: AliasDescriptionItem, private val aliasDescriptionAdapter: AliasDescriptionAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            ProfileStatistics.trackAliasClick(item.getKey())
            aliasDescriptionAdapter.getDependency().onAliasClick()
        }
    }
    // </editor-fold>

    companion object {
        // Inflates the layout and reports how long the inflation took
        @JvmStatic
        fun inflateTimed(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): View {
            // Only the start time is taken here; InflateTracker.onInflated receives it together
            // with the layout id, inflated view and inflater after inflate returns.
            val start = System.currentTimeMillis()
            val inflate = inflater.inflate(layoutId, parent, attachToParent)
            InflateTracker.onInflated(start, layoutId, inflate, inflater)
            return inflate
        }
    }

}
