/*
 * Re-runs the gallery's orientation layout when the attached view's top or bottom edge moves,
 * unless the gallery reports its layout as locked.
 */
package com.ss.android.vc.meeting.module.gallery

import android.view.View

internal class GalleryLayoutChangeListener(
    private val galleryViewControl: GalleryViewControl,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Re-layout only when the vertical bounds change
        if (!galleryViewControl.isLayoutLocked() && (top != oldTop || bottom != oldBottom)) {
            // Bottom moving from 800 to 600 with top unchanged triggers this; a change only in
            // left or right does not. The current landscape state is read at call time.
            galleryViewControl.updateLayoutForOrientation(galleryViewControl.isLandscape())
        }
    }
}
