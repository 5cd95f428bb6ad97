/*
 * Keeps the user's emoji set in concurrent maps keyed by emoji key, plus a text-to-key map.
 * Lookups accept either a key or its text, because `resolveKey` maps text to key first.
 * `syncEmojis` replaces the whole set, finds the keys that changed, drops their cached images,
 * stores the version and tells the listeners. Images are cached by entity key. They are filled
 * either synchronously from the assets or asynchronously through Glide. A user switch syncs an
 * empty set at version 0 and asks the listeners that are data fetchers to fetch again.
 */
package com.ss.android.lark.newemoji

import account.AccountUser
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import app.emoji.DataFetcher
import app.emoji.EmojiDataSource
import app.emoji.EmojiModule
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.newemoji.loader.EmojiImageResource
import com.ss.android.lark.passportc.internal.PassportImpl
import userswitch.UserSwitchListener
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The emoji set of the signed-in user, for the input and the reactions: the emojis and reactions by
 * key, their texts, and their images, loaded through the image loader. Each sync tells the version
 * listeners the new version and the keys it changed; a user switch drops the set, and the data
 * fetchers fetch it anew.
 */
class EmojiDataSourceImpl(private val context: Context) : EmojiDataSource {
    /**
     * Holds only entities whose `isEmoji` is set; an entity can be in this map and in
     * `reactionMap` at once.
     */
    override val emojiMap = ConcurrentHashMap<String, EmojiEntity>()
    /**
     * Maps an entity's text, such as "[Smile]", to its key for every entity. When two entities
     * share a text, the one written last wins.
     */
    override val textMap = ConcurrentHashMap<String, String>()
    override val reactionMap = ConcurrentHashMap<String, EmojiEntity>()
    /**
     * Keyed by entity key, never by text; callers' keys go through `resolveKey` before they reach
     * it.
     */
    private val bitmaps = ConcurrentHashMap<String, Bitmap>()
    private val listeners = CopyOnWriteArraySet<EmojiDataSource.VersionListener>()
    private val callbacks = CopyOnWriteArraySet<EmojiDataSource.EmojiCallback>()

    /**
     * Volatile, so threads that read the version see the latest sync without a lock.
     */
    @Volatile
    override var version = 0
        private set

    init {
        EmojiModule.dependency.registerUserSwitchListener(object : UserSwitchListener(PassportImpl) {
            override fun onUserSwitch(fromUser: AccountUser?, toUser: AccountUser?) {
                // Syncing an empty set makes every old key count as changed, so listeners drop
                // them all.
                syncEmojis(emptySet(), 0)
                // Only listeners that are also `DataFetcher` are asked to fetch; the others only
                // hear the sync.
                listeners.filterIsInstance<DataFetcher>().forEach { it.fetch() }
            }
        })
    }

    override fun syncEmojis(emojis: Set<EmojiEntity>, version: Int) {
        // Read before the maps are cleared, so the old set can be compared with the new one.
        val old = emojiMap.values + reactionMap.values
        // Entities compare as data classes. For example, old {A, B} and new {B', C}, where B'
        // differs from B only in imageKey, give the difference {A, B, B', C}, so the changed keys
        // are A, B, C.
        val changed = (old.toSet() xor emojis).map { it.key }.distinct()
        emojiMap.clear()
        reactionMap.clear()
        textMap.clear()
        emojis.forEach {
            if (it.isEmoji) emojiMap[it.key] = it
            if (it.isReaction) reactionMap[it.key] = it
            // The text entry is written for every entity, whether it is an emoji, a reaction or
            // both.
            textMap[it.text] = it.key
        }
        // Dropping the changed keys' images makes the next request load the new image key.
        changed.forEach { bitmaps.remove(it) }
        this.version = version
        // Listeners are told only after the maps and the version are updated, so they read the new
        // set.
        listeners.forEach { it.onVersionChanged(version, changed) }
    }

    /**
     * Symmetric difference: the elements found in exactly one of the two sets.
     */
    private infix fun <T> Set<T>.xor(other: Set<T>) = (this - other) + (other - this)

    private fun entity(key: String, isEmoji: Boolean) = if (isEmoji) getEmoji(key) else getReaction(key)

    /**
     * Unknown text is treated as a key already: "[Smile]" becomes its key, while a plain key
     * passes through unchanged.
     */
    override fun resolveKey(key: String) = textMap[key] ?: key

    override fun containsEmoji(key: String) = emojiMap.containsKey(resolveKey(key))

    override fun getEmoji(emojiKey: String) = emojiMap[resolveKey(emojiKey)]

    override fun getReaction(reactionKey: String) = reactionMap[resolveKey(reactionKey)]

    /**
     * Falls back to the given key itself when no entity matches.
     */
    override fun getEmojiText(key: String, isEmoji: Boolean) = entity(key, isEmoji)?.text ?: key

    /**
     * Looks in the emojis first, then the reactions.
     */
    override fun getEmojiName(key: String) = (getEmoji(key) ?: getReaction(key))?.name ?: key

    override fun registerCallback(callback: EmojiDataSource.EmojiCallback) {
        callbacks.add(callback)
    }

    /**
     * Data fetchers join the version listeners, so they hear each sync, and those that are
     * `DataFetcher` also refetch on a user switch.
     */
    override fun registerDataFetcher(dataFetcher: EmojiDataSource.VersionListener) {
        listeners.add(dataFetcher)
    }

    override fun isBitmapReady(key: String) = bitmaps.containsKey(resolveKey(key))

    override fun getBitmap(key: String) = bitmaps[resolveKey(key)]

    /** Whether the image is loaded, or there is a file to load it from. */
    override fun isBitmapExistCompat(key: String): Boolean = isBitmapReady(key) ||
        (getEmoji(key) ?: getReaction(key))?.let { entity ->
            try {
                // Opens and closes the asset only to test that it exists; a missing file throws
                // `IOException`, which counts as false.
                EmojiImageResource(entity.imageKey).open(context).close()
                true
            } catch (e: IOException) {
                false
            }
        } == true

    /**
     * True only for a key known as a reaction that also has an image.
     */
    override fun isBitmapExistLegacy(reactionKey: String) = getReaction(reactionKey) != null && isBitmapExistCompat(reactionKey)

    /** The image, decoded here and now when it is not loaded yet; an unknown key fails. */
    override fun getReactionOrEmojiBitmap(key: String, isEmoji: Boolean): Bitmap {
        // Unlike the other lookups, an unknown key throws here instead of falling back.
        val entity = entity(key, isEmoji) ?: throw IllegalArgumentException("no emoji $key")
        // Decodes on the calling thread. `getOrPut` on a concurrent map may run the decode even
        // when another thread has just stored the image, but only one bitmap is kept.
        return bitmaps.getOrPut(entity.key) { EmojiImageResource(entity.imageKey).open(context).use { BitmapFactory.decodeStream(it) } }
    }

    /** Loads the image through the image loader, on the main thread; both callbacks hear the outcome. */
    override fun requestBitmap(key: String, isEmoji: Boolean, entityCallback: IGetDataCallback<Boolean>, imageResourceCallback: IGetDataCallback<Boolean>?) {
        val entity = entity(key, isEmoji)
        // An unknown key fails both callbacks with `NOT_FOUND` and starts no load.
        if (entity == null) {
            val error = ErrorResult(NOT_FOUND, "no emoji $key", "no emoji $key")
            entityCallback.onError(error)
            imageResourceCallback?.onError(error)
            return
        }
        // Glide reports the outcome on the main thread through the target.
        Glide.with(context).asBitmap().load(EmojiImageResource(entity.imageKey)).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The image is cached before the callbacks run, so they already find
                // `isBitmapReady` true.
                bitmaps[entity.key] = resource
                entityCallback.onSuccess(true)
                imageResourceCallback?.onSuccess(true)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                val error = ErrorResult(NOT_FOUND, "no image of ${entity.key}", "no image ${entity.imageKey}")
                entityCallback.onError(error)
                imageResourceCallback?.onError(error)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun requestBitmapLegacy(key: String, isEmoji: Boolean) {
        // A callback that does nothing, for callers that only want the cache filled.
        val ignore = object : IGetDataCallback<Boolean> {
            override fun onError(err: ErrorResult) {}

            override fun onSuccess(data: Boolean) {}
        }
        requestBitmap(key, isEmoji, ignore)
    }

    companion object {
        /**
         * Used as the error code both for an unknown key and for a failed load.
         */
        const val NOT_FOUND = 404
    }
}
