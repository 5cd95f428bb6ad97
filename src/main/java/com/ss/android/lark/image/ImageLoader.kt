package com.ss.android.lark.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.ss.android.lark.image.entity.AvatarImage
import imageload.AvatarLoadListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.image.entity.PassThroughImage
import com.ss.android.lark.utils.LarkContext
import java.io.File
import java.io.FileNotFoundException

/**
 * The app's image loader, on Glide; a download by key keeps the file in the app's image cache,
 * fetched from the server's files once.
 */
object ImageLoader {
    /** Lets the loader load models of [modelClass] as [dataClass], through the loaders that [factory] makes. */
    @JvmStatic
    fun <M : Any, D : Any> registerLoadModelHook(context: Context, modelClass: Class<M>, dataClass: Class<D>, factory: ModelLoaderFactory<M, D>) {
        Glide.get(context).registry.prepend(modelClass, dataClass, factory)
    }

    @JvmStatic
    fun with(context: Context?) = Loader(context ?: LarkContext.getApplication())

    class Loader(private val context: Context) {
        fun load(image: PassThroughImage) = Request(context, image)

        fun asBitmap() = BitmapLoader(context)
    }

    class BitmapLoader(private val context: Context) {
        fun load(image: AvatarImage) = AvatarRequest(context, image)
    }

    /** Shows an avatar in a view: its placeholder first, then its image from the server's files at the asked size. */
    class AvatarRequest(private val context: Context, private val image: AvatarImage) {
        private var placeholder: Drawable? = null
        private var width = image.width
        private var height = image.height

        fun placeholder(drawable: Drawable?) = apply { placeholder = drawable }

        fun override(width: Int, height: Int) = apply { this.width = width; this.height = height }

        fun listener(listener: AvatarLoadListener?) = this

        fun into(view: ImageView) {
            view.setImageDrawable(placeholder)
            val bytes = UserRustClient.files[image.key] ?: return
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
            view.setImageBitmap(if (width > 0 && height > 0) Bitmap.createScaledBitmap(bitmap, width, height, true) else bitmap)
        }
    }

    class Request(private val context: Context, private val image: PassThroughImage) {
        /** The image's file, downloaded if the cache has none; the size is not used for a download. */
        fun downloadOnly(width: Int, height: Int): File? {
            val file = File(context.cacheDir, "images/${image.fsUnit ?: "default"}/${image.key}")
            if (!file.exists()) {
                val bytes = UserRustClient.files[image.key] ?: throw FileNotFoundException("no image ${image.key}")
                file.parentFile?.mkdirs()
                file.writeBytes(bytes)
            }
            return file
        }
    }
}
