/*
 * Declares a reaction entry view that toggles its selected state, shows and hides, and may expose
 * an anchor View.
 */
package com.ss.android.vc.meeting.module.reaction

import android.view.View
import com.ss.android.vc.mvpBase.MvpBaseView2

interface ReactionEntryView : MvpBaseView2 {
    fun setSelected(isOn: Boolean)

    fun show()

    fun getAnchorView(): View?

    fun hide()
}
