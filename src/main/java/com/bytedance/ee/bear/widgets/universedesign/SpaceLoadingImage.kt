/*
 * Shows a ring drawable and spins it around its center, one full turn every 800 ms with a linear
 * interpolator, until stopLoading clears the animation.
 */
package com.bytedance.ee.bear.widgets.universedesign

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import com.ss.android.lark.saxmsa667.R

/**
 * The docs loading spinner: its ring turns while loading.
 */
class SpaceLoadingImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.space_loading_ring)
    }

    fun startLoading() {
        // Any animation already on the view blocks a new one, so repeated calls don't restart the
        // spin. stopLoading clears the animation so the next start works.
        if (animation != null) return
        startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 800
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        })
    }

    fun stopLoading() {
        clearAnimation()
    }
}
