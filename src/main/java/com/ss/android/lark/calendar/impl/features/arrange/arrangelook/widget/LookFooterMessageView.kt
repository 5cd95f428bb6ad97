/*
 * Shows one conflict line in a footer row that inflates its own layout when it is constructed.
 * Inflation goes through a static helper that takes a start time, inflates, and hands the start
 * time, layout id, view and inflater to a tracker. bindConflict needs that inflation to have run,
 * because its synthetic view references resolve against this view.
 */
package com.ss.android.lark.calendar.impl.features.arrange.arrangelook.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.ss.android.lark.calendar.impl.features.arrange.arrangetime.model.ArrangeConflictUnit
import com.ss.android.lark.calendar.impl.features.arrange.arrangetime.model.ArrangeConflictUnit.ConflictColor
import com.ss.android.lark.calendar.impl.utils.ColorUtils
import com.ss.android.lark.saxmsa667.R
import inflatemonitor.InflateTracker
import kotlinx.android.synthetic.main.look_footer_message.view.*

class LookFooterMessageView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // tvLookConflict and lookFormat can be found on it.
        inflateTimed(LayoutInflater.from(context), R.layout.look_footer_message, this, true)
    }

    // @JvmOverloads gives Java the (context), (context, attrs) and (context, attrs, defStyleAttr)
    // forms, and each one passes defStyleRes 0 to the primary constructor.
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : this(context, attrs, defStyleAttr, 0)

    fun bindConflict(unit: ArrangeConflictUnit) {
        tvLookConflict.text = unit.conflictStr
        tvLookConflict.setTextColor(
            ColorUtils.getColor(
                when (unit.conflictColor) {
                    ConflictColor.BLUE -> R.color.lkui_B500
                    ConflictColor.RED -> R.color.lkui_R500
                    else -> R.color.lkui_N500
                })
        )
        // Showing the conflict text always hides the format view, so after binding the two are
        // never shown together.
        tvLookConflict.isVisible = true
        lookFormat.isVisible = false
    }

    companion object {
        // Inflates the layout and reports how long the inflation took.
        @JvmStatic
        fun inflateTimed(inflater: LayoutInflater, layoutId: Int, group: ViewGroup?, attachToRoot: Boolean): View {
            // The start time is taken right before inflate, so only the inflation falls between it
            // and the tracker call.
            val startTime = System.currentTimeMillis()
            val view = inflater.inflate(layoutId, group, attachToRoot)
            InflateTracker.record(startTime, layoutId, view, inflater)
            return view
        }
    }
}
