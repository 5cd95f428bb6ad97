package viewtree

/**
 * A pre-draw listener with a name, for the logs.
 */
open class NamedOnPreDrawListener(val name: String) : android.view.ViewTreeObserver.OnPreDrawListener {
override fun onPreDraw(): Boolean = true
}
