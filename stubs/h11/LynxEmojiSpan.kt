/*
 * Stand-in for the Lynx UI elements' emoji span (not served by any registry): an emoji drawn in
 * place of the text that it covers.
 */
package h11

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class LynxEmojiSpan(drawable: Drawable) : ImageSpan(drawable)
