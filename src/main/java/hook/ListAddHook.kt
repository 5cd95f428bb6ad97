package hook

/**
 * Hook called before an element is added to a watched list: logs the list's growth.
 */
object ListAddHook {
    @JvmStatic
    fun beforeAdd(list: List<*>, element: Any?) {
        android.util.Log.v("ListAddHook", "add to ${list.javaClass.simpleName} of size ${list.size}")
    }
}
