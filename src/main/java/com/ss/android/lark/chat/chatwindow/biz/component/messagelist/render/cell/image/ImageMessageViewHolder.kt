/*
 * Builds a cell whose rounded frame holds a single image view, added when the holder is made.
 */
package com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.image

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of an image message's cell: the image inside its rounded frame.
 */
class ImageMessageViewHolder(val mRoundLayout: RoundLayout) : RecyclerView.ViewHolder(mRoundLayout) {
    val imageView = ImageView(mRoundLayout.context).also {
        // Keeps the image's aspect ratio when the view's size is bounded, such as by a maximum
        // width.
        it.adjustViewBounds = true
        mRoundLayout.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    companion object {
        /**
         * Lets Java call create without going through Companion.
         */
        @JvmStatic
        fun create(parent: ViewGroup) = ImageMessageViewHolder(RoundLayout(parent.context))
    }
}
