package hook

/** Hook called before a value is put into a watched map: logs the map's growth. */
object CollectionUtils2 {
    @JvmStatic
    fun ensureMap(site: String?, map: Map<*, *>) {
        android.util.Log.v("CollectionUtils2", "put into ${map.javaClass.simpleName} of size ${map.size}" + (site?.let { " at $it" } ?: ""))
    }
}
