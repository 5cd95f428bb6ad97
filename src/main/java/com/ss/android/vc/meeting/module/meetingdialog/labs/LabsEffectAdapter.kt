package com.ss.android.vc.meeting.module.meetingdialog.labs

import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.vc.meeting.module.meetingdialog.labs.effect.EffectModel

/**
 * Shows a labs panel's effects in its list, one item each through the item handler, the chosen
 * one marked; a tapped item goes to [onClick].
 */
class LabsEffectAdapter(private val itemHandler: EffectItemHandler, private val list: ViewGroup, private val onClick: (EffectModel) -> Unit) {
    /** Told which effect the user chose in which panel. */
    interface Listener {
        fun onEffectSelected(panel: String, model: EffectModel)
    }

    var effects: List<EffectModel> = emptyList()
        set(value) { field = value; render() }

    var selectedId: String? = null
        set(value) { field = value; render() }

    fun render() {
        list.removeAllViews()
        effects.forEach { model ->
            list.addView(TextView(list.context).apply {
                itemHandler.bind(this, model, model.id == selectedId)
                setOnClickListener { onClick(model) }
            })
        }
    }
}
