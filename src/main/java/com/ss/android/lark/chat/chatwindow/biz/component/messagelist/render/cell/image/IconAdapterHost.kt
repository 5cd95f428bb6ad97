package com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.image

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.larksuite.framework.callback.Entity.ErrorResult
import com.ss.android.lark.appreciablelib.Scene
import com.ss.android.lark.image.ImageLoader
import com.ss.android.lark.image.api.DiskCacheStrategy
import com.ss.android.lark.image.entity.PassThroughImage
import com.ss.android.lark.image.impl.ImageErrorRecord

/**
 * Loads the image of an image cell into its view, by key; a failure is recorded by image key.
 */
object IconAdapterHost {
    class LoadOption {
        /** The scene an image shows in, what the load keeps on disk, and whether it skips the memory cache. */
        data class Params(val scene: Scene, val cacheStrategy: DiskCacheStrategy, val skipMemoryCache: Boolean)
    }

    /** True when the image was shown. */
    fun load(view: ImageView, key: String, params: LoadOption.Params): Boolean = try {
        val file = ImageLoader.with(view.context).load(PassThroughImage(key, params.scene.name, null)).downloadOnly(Int.MIN_VALUE, Int.MIN_VALUE)
        val bitmap = BitmapFactory.decodeFile(file?.absolutePath)
        if (params.cacheStrategy == DiskCacheStrategy.NONE) file?.delete()
        view.setImageBitmap(bitmap)
        if (bitmap == null) ImageErrorRecord.record(key, ErrorResult(-1, "image load failed", key))
        bitmap != null
    } catch (e: Exception) {
        ImageErrorRecord.record(key, ErrorResult(-1, "image load failed", e.message ?: key))
        false
    }
}
