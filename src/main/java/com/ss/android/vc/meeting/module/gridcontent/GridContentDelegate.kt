package com.ss.android.vc.meeting.module.gridcontent

import android.view.View
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer

/**
 * The grid of participants as a view embedded beside a shared content.
 */
interface GridContentDelegate {
    /** Makes the grid's view to embed, or null without one. */
    fun createEmbedView(isEmbed: Boolean): View?

    fun releaseResources()

    fun onLayoutImmersed(immersedComposer: ImmersedComposer)
}
