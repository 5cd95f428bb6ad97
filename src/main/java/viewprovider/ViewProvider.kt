package viewprovider

import android.content.Context
import android.view.View

/**
 * Makes a view of one kind.
 */
fun interface ViewProvider<T : View> {
    fun create(context: Context): T
}
