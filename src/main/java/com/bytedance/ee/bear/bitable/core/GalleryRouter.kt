package com.bytedance.ee.bear.bitable.core

import androidx.fragment.app.Fragment
import com.bytedance.ee.bear.browser.plugin.UIContainer
import com.bytedance.ee.bear.document.DocumentPlugin
import java.util.WeakHashMap

/**
 * Finds the gallery presenter of a docs page, the page that embeds sub pages over its own, by the
 * page's UI container; each page is one while its views exist.
 */
object GalleryRouter {
    interface Presenter {
        fun setEmbedded(embedded: Boolean)

        fun attachFragment(plugin: DocumentPlugin, fragment: Fragment, onTop: Boolean)
    }

    private val presenters = WeakHashMap<UIContainer, Presenter>()

    @Synchronized
    fun attach(container: UIContainer, presenter: Presenter) {
        presenters[container] = presenter
    }

    @Synchronized
    fun detach(container: UIContainer) {
        presenters.remove(container)
    }

    @Synchronized
    fun isAvailable(): Boolean = presenters.isNotEmpty()

    @Synchronized
    fun findPresenter(container: UIContainer): Presenter? = presenters[container]
}
