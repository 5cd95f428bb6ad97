/*
 * Binds an avatar effect into a plain TextView list item.
 */
package com.ss.android.vc.meeting.module.meetingdialog.labs

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.meetingdialog.labs.effect.EffectModel

/**
 * An avatar item: its name ("None" for the one that turns avatars off), highlighted when chosen.
 */
class AnimojiItemHandler : EffectItemHandler() {
    override fun bind(view: TextView, model: EffectModel, selected: Boolean) {
        // The disabled model shows the localized none text rather than its own name.
        view.text = if (model.isDisabled) view.context.getString(R.string.vc_labs_none) else model.name
        // Padding values are pixels, not dp.
        view.setPadding(24, 16, 24, 16)
        // Selected and unselected items differ in text and background color, and isSelected is set
        // to match.
        view.setTextColor(ContextCompat.getColor(view.context, if (selected) R.color.vc_labs_item_selected_text else R.color.vc_labs_item_text))
        view.setBackgroundColor(ContextCompat.getColor(view.context, if (selected) R.color.vc_labs_item_selected else R.color.vc_labs_item))
        view.isSelected = selected
    }
}
