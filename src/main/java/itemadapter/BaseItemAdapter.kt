package itemadapter

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.utils.UIHelper

/**
 * A list of rows of one kind: subclasses make a row's view and bind an item to it; the
 * [dependency] is where the rows' actions go.
 */
abstract class BaseItemAdapter<T : BaseAdapterItem, D>(private val dependency: D) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<T> = emptyList()

    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun bindView(view: View, data: T, isLast: Boolean)

    fun getDependency(): D = dependency

    fun setData(data: List<T>) {
        items = ArrayList(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindView(holder.itemView, items[position], position == items.size - 1)
    }

    /** Shows the row's label in the label typeface. */
    protected fun setTextTypeFace(textView: TextView, typeName: String?) {
        textView.text = typeName
        textView.typeface = Typeface.DEFAULT_BOLD
    }

    /** The last row has no line under it. */
    protected fun changeBottomLineState(bottomLine: View, isLast: Boolean) {
        bottomLine.visibility = if (isLast) View.GONE else View.VISIBLE
    }

    /** The row's start and end margins together, in pixels. */
    fun getItemMargin(): Int = UIHelper.dp2px(32)
}
