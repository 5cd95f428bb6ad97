/*
 * Combines two cache stores behind one AttachmentPanel. TextRenderEngine request types go to a
 * TextCacheStore, and V2 request types go to a TextCacheStoreV2. Each method dispatches on the
 * runtime request type: setters ignore other types and getters return null for them. clearCache
 * empties both stores. TextRenderer recognises this class and hands each inner store to its
 * matching engine.
 */
package app.textrender.cache

import android.text.Layout
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.TextCacheStore
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.TextRenderEngine
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2.TextCacheStoreV2
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2.TextParseRequestV2
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textrender.v2.TextRenderRequestV2
import render.AttachmentPanel
import render.TextRenderService

class TextRenderCache constructor(charSequenceCacheSize: Int, layoutCacheSize: Int) : AttachmentPanel {

    /**
     * Despite its name, this holds the first-generation store. Both stores receive the same pair
     * of size arguments, so they get identical limits.
     */
    val charSequenceCache = TextCacheStore(charSequenceCacheSize, layoutCacheSize)
    /**
     * Despite its name, this is the V2 store, serving TextParseRequestV2 and TextRenderRequestV2.
     */
    val layoutCache = TextCacheStoreV2(charSequenceCacheSize, layoutCacheSize)

    override fun setLayout(renderRequest: TextRenderService.RenderRequest, layout: Layout) {
        // A RenderRequest of any other subtype matches no branch and is dropped without error.
        when (renderRequest) {
            is TextRenderEngine.TextRenderRequest -> charSequenceCache.setLayout(renderRequest, layout)
            is TextRenderRequestV2 -> layoutCache.setLayout(renderRequest, layout)
        }
    }

    override fun putParsedText(parseRequest: TextRenderService.ParseRequest, charSequence: CharSequence) {
        // A ParseRequest of any other subtype matches no branch and is dropped without error.
        when (parseRequest) {
            is TextRenderEngine.TextParseRequest -> charSequenceCache.putParsedText(parseRequest, charSequence)
            is TextParseRequestV2 -> layoutCache.putParsedText(parseRequest, charSequence)
        }
    }

    override fun getLayout(renderRequest: TextRenderService.RenderRequest): Layout? {
        return when (renderRequest) {
            is TextRenderEngine.TextRenderRequest -> charSequenceCache.getLayout(renderRequest)
            is TextRenderRequestV2 -> layoutCache.getLayout(renderRequest)
            else -> null
        }
    }

    /**
     * Clears both stores together, so neither generation keeps stale entries.
     */
    override fun clearCache() {
        charSequenceCache.clearCache()
        layoutCache.clearCache()
    }

    override fun getParsedText(parseRequest: TextRenderService.ParseRequest): CharSequence? {
        return when (parseRequest) {
            is TextRenderEngine.TextParseRequest -> charSequenceCache.getParsedText(parseRequest)
            is TextParseRequestV2 -> layoutCache.getParsedText(parseRequest)
            else -> null
        }
    }
}
