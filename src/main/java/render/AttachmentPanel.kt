package render

import android.text.Layout

/**
 * A cache of parsed texts and their layouts, by the request that made them.
 */
interface AttachmentPanel {
    fun setLayout(renderRequest: TextRenderService.RenderRequest, layout: Layout)

    fun putParsedText(parseRequest: TextRenderService.ParseRequest, charSequence: CharSequence)

    fun getLayout(renderRequest: TextRenderService.RenderRequest): Layout?

    fun getParsedText(parseRequest: TextRenderService.ParseRequest): CharSequence?

    fun clearCache()
}
