package com.ss.android.vc.meeting.module.bottombar

import android.view.View

/**
 * The pad's bottom bar, which decorates the more panel's participants entry.
 */
interface PadBottomBarView {
    fun bindParticipantsEntry(itemView: View)
}
