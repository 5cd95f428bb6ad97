package maphook

/** Marks a write to a shared map, with its owner, in the log. */
object MapAccessHook {
    @JvmStatic
    fun beforeWrite(owner: Any?, map: Map<*, *>) {
        android.util.Log.v("MapAccessHook", "write to map@${System.identityHashCode(map)} of $owner")
    }
}
