package com.ss.android.vc.meeting.module.meetingdialog.labs

import android.widget.TextView
import com.ss.android.vc.meeting.module.meetingdialog.labs.effect.EffectModel

/**
 * Fills a labs list item from its effect, marked when it is the chosen one.
 */
abstract class EffectItemHandler {
    abstract fun bind(view: TextView, model: EffectModel, selected: Boolean)
}
