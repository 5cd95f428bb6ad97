/*
 * Declares the contract for an emoji store. It covers emoji and reaction lookups by key, checks on
 * whether a bitmap exists or is ready, bitmap requests, display text and names, and syncing a
 * whole emoji set under a version number. Listeners added through registerDataFetcher are told of
 * each version change through VersionListener. The three concurrent maps expose keyed state that
 * callers may read from more than one thread.
 */
package app.emoji

import android.graphics.Bitmap
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.newemoji.EmojiEntity
import java.util.concurrent.ConcurrentHashMap

interface EmojiDataSource {

    @Deprecated("replace with [getReactionOrEmojiBitmap]")
    fun getReactionOrEmojiBitmap(key: String, isEmoji: Boolean): Bitmap

    fun containsEmoji(key: String): Boolean
    fun getEmoji(emojiKey: String): EmojiEntity?
    fun getReaction(reactionKey: String): EmojiEntity?
    fun isBitmapExistCompat(key: String): Boolean

    val version: Int
    fun registerCallback(callback: EmojiCallback)

    fun registerDataFetcher(dataFetcher: VersionListener)

    /**
     * Takes a complete set of entities together with the version number it belongs to.
     */
    fun syncEmojis(emojis: Set<EmojiEntity>, version: Int)

    /**
     * The image resource callback defaults to null, so callers that only need the entity result
     * may leave it out.
     */
    fun requestBitmap(
        key: String,
        isEmoji: Boolean,
        entityCallback: IGetDataCallback<Boolean>,
        imageResourceCallback: IGetDataCallback<Boolean>? = null
    )

    @Deprecated("replace with [requestBitmap(String)]")
    fun requestBitmapLegacy(key: String, isEmoji: Boolean)

    fun isBitmapReady(key: String): Boolean
    fun getBitmap(key: String): Bitmap?

    @Deprecated("replace with [getReactionOrEmojiText]")
    fun getEmojiText(key: String, isEmoji: Boolean): String
    fun getEmojiName(key: String): String

    @Deprecated("replace with [isBitmapExistCompat]")
    fun isBitmapExistLegacy(reactionKey: String): Boolean

    val emojiMap: ConcurrentHashMap<String, EmojiEntity>
    val textMap: ConcurrentHashMap<String, String>
    val reactionMap: ConcurrentHashMap<String, EmojiEntity>

    fun resolveKey(key: String): String
    /**
     * Gets the new version number and the keys that caused the change; DataFetcher extends this so
     * a fetcher can be registered directly.
     */
    interface VersionListener {
        fun onVersionChanged(version: Int, triggerKeys: List<String>)
    }

    interface EmojiCallback {
    }
}
