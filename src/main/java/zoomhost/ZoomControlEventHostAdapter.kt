/*
 * Lists host addresses in a RecyclerView, building each row in code: a stretching text with the
 * address and a red remove label at its end. Tapping the label hands that row's address to the
 * listener. The adapter does not drop the row itself, so the caller must change its list and call
 * updateHosts again, which redraws every row.
 */
package zoomhost

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.saxmsa667.R

/**
 * The chosen Zoom hosts, one row each with a button that takes the host out again.
 */
class ZoomControlEventHostAdapter(private val listener: ControlEventListener) : RecyclerView.Adapter<ZoomControlEventHostAdapter.HostHolder>() {

    interface ControlEventListener {
        fun onHostRemoved(attendee: String)
    }

    class HostHolder(row: LinearLayout, val email: TextView, val remove: TextView) : RecyclerView.ViewHolder(row)

    /**
     * Starts empty, so no rows show before the first updateHosts call.
     */
    private var hosts: List<String> = emptyList()

    /** Shows a copy of [data], so later changes to the caller's list need another call. */
    fun updateHosts(data: List<String>) {
        hosts = ArrayList(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = hosts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HostHolder {
        val context = parent.context
        // 12 dp in pixels; at a density of 2 it is 24.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val email = TextView(context)
        val remove = TextView(context).apply {
            setText(R.string.Calendar_Zoom_RemoveHost)
            setTextColor(context.getColor(R.color.lkui_R500))
            setPadding(padding, 0, 0, 0)
        }
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            // Width 0 with weight 1 lets the address take the row's free space, leaving the label
            // its own width at the end.
            addView(email, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(remove)
        }
        return HostHolder(row, email, remove)
    }

    override fun onBindViewHolder(holder: HostHolder, position: Int) {
        val host = hosts[position]
        holder.email.text = host
        // The listener captures the address rather than the position, so each bind ties the label
        // to the host that row shows.
        holder.remove.setOnClickListener { listener.onHostRemoved(host) }
    }
}
