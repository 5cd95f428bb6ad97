package listcontainer

import android.view.View

/**
 * Shows a message list's empty and loading views.
 */
interface ListContainer {
    fun showEmpty(show: Boolean)

    fun getView(): View
}
