package monitor

/** Hook called before an element is added to a list: logs the list's growth. */
object ListAddMonitor {
    @JvmStatic
    fun beforeAdd(list: Collection<*>, element: Any?) = CollectionMonitor.beforeAdd(list, element)
}
