// Stands in for the SpinKit loading-spinner library (served only outside the registries that this
// build reaches): a ProgressBar that shows a sprite in one colour.
package com.github.ybq.android.spinkit

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ProgressBar
import com.github.ybq.android.spinkit.sprite.Sprite

class SpinKitView(context: Context) : ProgressBar(context) {
    private var color = 0
    private var sprite: Sprite? = null

    fun setColor(color: Int) {
        this.color = color
        sprite?.color = color
    }

    override fun setIndeterminateDrawable(d: Drawable?) {
        super.setIndeterminateDrawable(d)
        sprite = (d as? Sprite)?.also { it.color = color }
    }
}
