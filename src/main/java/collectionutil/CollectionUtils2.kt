package collectionutil

/**
 * Hook called at a call site right before an element is added to a collection: logs the size the
 * collection has then.
 */
object CollectionUtils2 {
    @JvmStatic
    fun beforeAdd(collection: Collection<*>, tag: Any?) {
        android.util.Log.v("CollectionAdd", "${tag ?: ""} size=${collection.size}")
    }
}
