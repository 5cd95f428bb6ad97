package render

import android.text.Layout

/**
 * Parses texts into styled text and lays them out, keeping the results in its cache.
 */
interface TextRenderService {
    /** A text to parse. */
    interface ParseRequest

    /** A text to lay out at a width. */
    interface RenderRequest

    fun getText(request: ParseRequest): CharSequence

    fun getLayout(request: RenderRequest): Layout?

    fun setCache(value: AttachmentPanel?)
}
