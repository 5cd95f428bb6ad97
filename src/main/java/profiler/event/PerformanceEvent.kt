package profiler.event

/**
 * A timing event of a gadget, by name, with its extra values.
 */
open class PerformanceEvent(val name: String, val extras: MutableMap<String, Any>? = null)
