package profiler.event

/**
 * A timing event of one page of a gadget.
 */
class PagePerformanceEvent(val pageId: Int, name: String, extras: MutableMap<String, Any>? = null) : PerformanceEvent(name, extras)
