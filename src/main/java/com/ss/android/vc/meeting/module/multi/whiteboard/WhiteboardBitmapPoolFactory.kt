/*
 * Builds a Glide LRU bitmap pool sized to at most one screen of bitmaps, or returns null when that
 * budget cannot hold a single full-screen ARGB_8888 bitmap.
 */
package com.ss.android.vc.meeting.module.multi.whiteboard

import android.content.Context
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bytedance.ee.util.ui.ScreenUtils
import logging.Logger

object WhiteboardBitmapPoolFactory {

    private const val TAG = "WhiteBoardBitmapPool"

    @JvmStatic
    fun createBitmapPool(context: Context): BitmapPool? {
        // Bytes for one full-screen bitmap at four bytes per pixel, for example 1080×2400×4 =
        // 10,368,000.
        val originalBitmapSize =
            ScreenUtils.getScreenWidth() * ScreenUtils.getScreenHeight() *
                    4 // ARGB_8888
        // Array pool and memory cache are zeroed so the budget goes only to the bitmap pool;
        // Glide's calculator can still return less than one screen when device memory is limited.
        val calculator = MemorySizeCalculator.Builder(context)
            .setArrayPoolSize(0)
            .setMemoryCacheScreens(0F)
            .setBitmapPoolScreens(1F)
            .build()
        val targetBitmapPoolSize: Int = calculator.bitmapPoolSize
        return if (targetBitmapPoolSize >= originalBitmapSize) {
            Logger.log("$TAG", "enable bitmapPool. targetBitmapPoolSize: $targetBitmapPoolSize")
            LruBitmapPool(targetBitmapPoolSize.toLong())
        } else {
            // No pool is created and nothing is logged in this case.
            null
        }
    }
}
