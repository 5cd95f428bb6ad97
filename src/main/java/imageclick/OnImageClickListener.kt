package imageclick

import android.view.View
import chat.vo.AbsMessageVO

/**
 * Hears taps on the image of a message.
 */
fun interface OnImageClickListener {
    fun onImageClick(view: View, item: AbsMessageVO<*>)
}
