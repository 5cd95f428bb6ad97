package com.bytedance.ee.bear.browser.plugin

/** The plugins that a plugin host gets, in order. */
class CommentSender private constructor(val items: List<Item<*>>) {
    class Item<T>(val presenter: T)

    companion object {
        fun toItem(presenter: GalleryPresenter<*>): Item<GalleryPresenter<*>> = Item(presenter)

        fun of(items: List<Item<*>>) = CommentSender(items)
    }
}
