package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over items of one kind, whose rows its binder makes and fills: each position's item
 * comes from [getItem], its view type from [getItemViewType].
 */
abstract class CalcScrollPosConf<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var binder: ItemBinder<T>? = null

    abstract fun getItem(position: Int): T

    override fun getItemViewType(position: Int) = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(binder!!.create(parent, viewType)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        binder?.bind(holder.itemView, getItem(position), getItemViewType(position))
    }

    interface ItemBinder<T> {
        fun create(parent: ViewGroup, viewType: Int): View

        fun bind(view: View, item: T, viewType: Int)
    }
}
