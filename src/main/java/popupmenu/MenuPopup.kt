package popupmenu

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A popup menu: one row for each item, with its icon and label; a click closes the menu and tells the
 * listener the item's type.
 */
object MenuPopup {
    /** An item of the menu: the type its click reports, its label and icon, and whether it shows selected. */
    class Item(val type: Int, val label: String, val icon: Drawable?, val isSelected: Boolean)

    fun interface OnItemClickListener {
        fun onItemClick(option: Int, view: View)
    }

    class Builder(private val context: Context) {
        private var items: List<Item> = emptyList()
        private var textSize = 14
        private var padding = 0
        private var background: Drawable? = null
        private var listener: OnItemClickListener? = null

        fun setItems(items: List<Item>) = apply { this.items = items }

        /** The labels' size, in sp. */
        fun setTextSize(textSize: Int) = apply { this.textSize = textSize }

        /** The padding around each row, in pixels. */
        fun setPadding(padding: Int) = apply { this.padding = padding }

        fun setBackground(background: Drawable?) = apply { this.background = background }

        fun setOnItemClickListener(listener: OnItemClickListener) = apply { this.listener = listener }

        fun build(): PopupWindow {
            val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popup.setBackgroundDrawable(background)
            items.forEach { item ->
                list.addView(TextView(context).apply {
                    text = item.label
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, this@Builder.textSize.toFloat())
                    setPadding(padding, padding, padding, padding)
                    compoundDrawablePadding = padding
                    setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null)
                    isSelected = item.isSelected
                    setOnClickListener { view ->
                        popup.dismiss()
                        listener?.onItemClick(item.type, view)
                    }
                })
            }
            return popup
        }
    }
}
