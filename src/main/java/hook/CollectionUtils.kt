package hook

/**
 * Hook called before an element is added to a watched collection: logs the collection's growth.
 */
object CollectionUtils {
    @JvmStatic
    fun beforeAdd(collection: Collection<*>, element: Any?) {
        android.util.Log.v("CollectionUtils", "add to ${collection.javaClass.simpleName} of size ${collection.size}")
    }
}
