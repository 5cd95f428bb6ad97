package com.ss.android.appcenter.preload

import com.ss.android.appcenter.business.net.dto.ItemInfo

/** Keeps the workplace's items that are kept ready to open, by item id, while they stay on the page. */
class PreloadManager private constructor() {
    private val preloaded = LinkedHashSet<String>()

    @Synchronized
    fun preload(items: List<ItemInfo>) {
        preloaded.clear()
        items.mapTo(preloaded) { it.itemId }
    }

    @Synchronized
    fun onItemRemoved(item: ItemInfo) {
        preloaded.remove(item.itemId)
    }

    companion object {
        private val INSTANCE = PreloadManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
