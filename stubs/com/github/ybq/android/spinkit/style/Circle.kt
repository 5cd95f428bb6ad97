// Stands in for SpinKit's circle spinner (served only outside the registries that this build
// reaches): a ring in the sprite's colour.
package com.github.ybq.android.spinkit.style

import android.graphics.Canvas
import android.graphics.Paint
import com.github.ybq.android.spinkit.sprite.Sprite

class Circle : Sprite() {
    override fun draw(canvas: Canvas) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = bounds.width() / 8f
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() * 7 / 16f, paint)
    }
}
