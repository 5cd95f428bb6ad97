package collectionhooks

/**
 * Hook called before an element is added to a watched collection: logs the collection's growth.
 */
object CollectionUtils2 {
    @JvmStatic
    fun onAdd(collection: Collection<*>, element: Any?) {
        android.util.Log.v("CollectionUtils2", "add to ${collection.javaClass.simpleName} of size ${collection.size}")
    }
}
