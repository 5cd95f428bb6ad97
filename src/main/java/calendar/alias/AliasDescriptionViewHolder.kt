/*
 * Plain ViewHolder for the alias row, adding nothing to RecyclerView.ViewHolder.
 */
package calendar.alias

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AliasDescriptionViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
