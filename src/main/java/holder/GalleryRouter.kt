package holder

import android.view.View

/**
 * The holder of one item's view, made by class for an item binder: it finds its views once.
 */
abstract class GalleryRouter {
    lateinit var itemView: View
        private set

    abstract fun initViews(itemView: View?)

    fun attach(view: View) {
        itemView = view
        initViews(view)
    }
}
