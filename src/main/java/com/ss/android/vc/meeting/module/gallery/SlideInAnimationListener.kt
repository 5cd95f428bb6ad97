/*
 * Animates the gallery into view. The top margin moves from minus the content offset to zero, the
 * title layout fades out and the gallery container fades in. The title height is fixed at 26 dp on
 * every frame.
 */
package com.ss.android.vc.meeting.module.gallery

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.ss.android.vc.common.utils.ColorUtils2

internal class SlideInAnimationListener(
    private val params: ViewGroup.MarginLayoutParams,
    private val galleryViewControl: GalleryViewControl,
    private val params1: ViewGroup.LayoutParams?,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        // The cast requires the animator to produce Float values.
        val value = it.animatedValue as Float
        // With a content offset of 100: value 0 gives -100, 0.5 gives -50, and 1 gives 0, so the
        // layout ends fully in place.
        params.topMargin =
            (-galleryViewControl.getContentOffset() * (1f - value)).toInt()
        galleryViewControl.getGalleryLayout()?.layoutParams = params
        galleryViewControl.getTitleLayout()?.alpha = 1f - value
        galleryViewControl.getGalleryContainer()?.alpha =
            value
        params1?.let {
            // Skipped when no title layout params were given.
            it.height = ColorUtils2.dpToPx(26)
            galleryViewControl.getTitleLayout()?.layoutParams = it
        }
        // The same params are passed on after being set on the gallery layout, so both see the
        // current frame's margin.
        galleryViewControl.applyTopMargin(params)
    }
}
