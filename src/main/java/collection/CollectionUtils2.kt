package collection

/** Hook called before an element is added to a list: logs the list's growth. */
object CollectionUtils2 {
    @JvmStatic
    fun beforeAdd(list: Collection<*>, element: Any?) = monitor.CollectionMonitor.beforeAdd(list, element)
}
