/*
 * Animates the gallery out of view. The top margin moves from zero to minus the content offset
 * while the gallery container fades out. The title height is held at 26 dp, but the title's alpha
 * is not changed here.
 */
package com.ss.android.vc.meeting.module.gallery

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.ss.android.vc.common.utils.ColorUtils2

internal class SlideOutAnimationListener(
    private val params: ViewGroup.MarginLayoutParams,
    private val galleryViewControl: GalleryViewControl,
    private val params1: ViewGroup.LayoutParams?,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        val value = it.animatedValue as Float
        // With a content offset of 100: value 0 gives 0, 0.5 gives -50, and 1 gives -100.
        params.topMargin =
            -(galleryViewControl.getContentOffset() * value).toInt()
        galleryViewControl.getGalleryLayout()?.layoutParams = params
        params1?.let {
            it.height = ColorUtils2.dpToPx(26)
            galleryViewControl.getTitleLayout()?.layoutParams = it
        }
        galleryViewControl.getGalleryContainer()?.alpha =
            1f - value
        galleryViewControl.applyTopMargin(params)
    }
}
