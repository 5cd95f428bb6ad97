package registry

import android.content.Context

/**
 * The application context that the router was set up with.
 */
object ContextBinder {
    lateinit var context: Context
        private set

    fun bind(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
