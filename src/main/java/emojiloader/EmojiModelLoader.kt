/*
 * Plugs emoji images into Glide: the factory builds a loader with the app context, the loader
 * wraps each emoji resource in a fetcher, and the fetcher opens the resource's stream, hands it to
 * Glide and closes it on cleanup.
 */
package emojiloader

import android.content.Context
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.ss.android.lark.newemoji.loader.EmojiImageResource
import com.ss.android.lark.utils.UIHelper
import java.io.IOException
import java.io.InputStream

/**
 * Lets the image loader load an emoji's image: the stream of its file in the emoji set.
 */
class EmojiModelLoader(private val context: Context) : ModelLoader<EmojiImageResource, InputStream> {
    /**
     * The cache key is the model itself, so two resources share cached images when they are equal.
     */
    override fun buildLoadData(model: EmojiImageResource, width: Int, height: Int, options: Options) =
        ModelLoader.LoadData(ObjectKey(model), Fetcher(context, model))

    /**
     * Claims every emoji resource it is given.
     */
    override fun handles(model: EmojiImageResource) = true

    private class Fetcher(private val context: Context, private val model: EmojiImageResource) : DataFetcher<InputStream> {
        private var stream: InputStream? = null

        /**
         * The stream is kept so that cleanup can close it; a failure to open goes to onLoadFailed
         * instead.
         */
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) = try {
            callback.onDataReady(model.open(context).also { stream = it })
        } catch (e: IOException) {
            callback.onLoadFailed(e)
        }

        override fun cleanup() {
            stream?.close()
        }

        /**
         * Opening happens in a single call inside loadData, so there is nothing to interrupt.
         */
        override fun cancel() {}

        override fun getDataClass() = InputStream::class.java

        override fun getDataSource() = DataSource.LOCAL
    }

    class Factory : ModelLoaderFactory<EmojiImageResource, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory) = EmojiModelLoader(UIHelper.getContext())

        override fun teardown() {}
    }
}
