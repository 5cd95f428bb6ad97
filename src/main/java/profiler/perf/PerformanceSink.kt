/*
 * Receives profiler lifecycle callbacks: global and page start/end events, the DOM-ready signal
 * and directly reported nodes, plus a query for recorded nodes.
 */
package profiler.perf

import profiler.event.PagePerformanceEvent
import profiler.event.PerformanceEvent

interface PerformanceSink {
    fun getNodes(): List<PerformanceNode>;

    fun onGlobalStart(event: PerformanceEvent)

    fun onGlobalEnd(event: PerformanceEvent)

    fun onDomReady()

    fun onPageEvent(event: PagePerformanceEvent)
    fun onPageStart(event: PagePerformanceEvent)
    fun reportNode(node: PerformanceNode, warmLaunch: Boolean)

    /**
     * Implementation that ignores every callback and always returns an empty node list.
     */
    object NoOpSink : PerformanceSink {

        override fun getNodes(): List<PerformanceNode> {
            return emptyList()
        }

        override fun onGlobalStart(event: PerformanceEvent) {

        }

        override fun onGlobalEnd(event: PerformanceEvent) {
        }

        override fun onDomReady() {
        }

        override fun onPageEvent(event: PagePerformanceEvent) {
        }

        override fun onPageStart(event: PagePerformanceEvent) {
        }

        override fun reportNode(node: PerformanceNode, warmLaunch: Boolean) {
        }
    }
}
