package com.larksuite.component.universe_design.image

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView

/** A user's avatar, clipped to a circle; its style sets how the image fills it. */
class UDAvatar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    ImageView(context, attrs, defStyleAttr, defStyleRes) {
    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setOval(0, 0, view.width, view.height)
        }
        clipToOutline = true
    }

    /** The avatar's width and height, in pixels or as a layout size (such as wrap content, -2). */
    fun setAvatarSize(size: Int) {
        layoutParams = (layoutParams ?: ViewGroup.LayoutParams(size, size)).apply { width = size; height = size }
    }
}
