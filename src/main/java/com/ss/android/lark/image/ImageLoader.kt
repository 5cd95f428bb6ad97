package com.ss.android.lark.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.ModelLoaderFactory

/**
 * The app's image loader, on Glide.
 */
object ImageLoader {
    /** Lets the loader load models of [modelClass] as [dataClass], through the loaders that [factory] makes. */
    @JvmStatic
    fun <M : Any, D : Any> registerLoadModelHook(context: Context, modelClass: Class<M>, dataClass: Class<D>, factory: ModelLoaderFactory<M, D>) {
        Glide.get(context).registry.prepend(modelClass, dataClass, factory)
    }
}
