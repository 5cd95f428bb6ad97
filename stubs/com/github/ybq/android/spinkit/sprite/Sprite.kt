// Stands in for SpinKit's sprite (served only outside the registries that this build reaches): a
// drawable spinner in one colour that starts and stops.
package com.github.ybq.android.spinkit.sprite

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

abstract class Sprite : Drawable(), Animatable {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var running = false

    var color: Int
        get() = paint.color
        set(value) {
            paint.color = value
            invalidateSelf()
        }

    override fun start() {
        running = true
    }

    override fun stop() {
        running = false
    }

    override fun isRunning() = running

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
