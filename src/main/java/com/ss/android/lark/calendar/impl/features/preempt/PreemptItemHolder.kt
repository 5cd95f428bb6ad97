package com.ss.android.lark.calendar.impl.features.preempt

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the preempt dialog: one event that holds the room, with its time.
 */
class PreemptItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    data class PreemptItem(val title: String, val timeText: String)
}
