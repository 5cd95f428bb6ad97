package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of one item of a message list.
 */
open class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
