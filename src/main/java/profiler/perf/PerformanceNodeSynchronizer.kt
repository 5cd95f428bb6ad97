/*
 * Collects timing nodes for global and per-page events and pushes them to the JS side over the
 * app's bridge. Start events create nodes keyed by name, and page nodes also by page id; end
 * events stamp the end time and extras, then dispatchNode either queues the node or, once
 * onDomReady has run, sends it at once. Sending snapshots the nodes and serializes them on a pool
 * thread. The flag, maps and queue are only touched under the instance lock.
 */
package profiler.perf

import android.util.ArrayMap
import android.util.SparseArray
import com.bytedance.ee.lark.infra.foundation.log.AppBrandLogger
import com.bytedance.ee.lark.infra.sandbox.context.IAppContext
import com.google.gson.Gson
import com.larksuite.framework.thread.CoreThreadPool
import com.ss.android.lark.openplatform.common.service.AppServiceProvider
import hook.CollectionUtils
import jsbridge.JsBridge
import profiler.event.PagePerformanceEvent
import profiler.event.PerformanceEvent
import java.util.LinkedList

class PerformanceNodeSynchronizer(private val appContext: IAppContext) : PerformanceSink {

    private var domReady: Boolean = false
    private val globalNodes: ArrayMap<String, PerformanceNode> = ArrayMap()
    private val pageNodes: SparseArray<MutableMap<String, PerformanceNode>> = SparseArray()
    private val pendingNodes = LinkedList<PerformanceNode>()

    /**
     * Returns an empty list regardless of recorded nodes.
     */
    override fun getNodes(): List<PerformanceNode> {
        return emptyList()
    }

    @Synchronized
    override fun onDomReady() {
        this.domReady = true
        AppBrandLogger.i("Profiler_PerformanceNodeSynchronizer", "DOMReady, send saved nodes: ${pendingNodes.map { it.name }}")
        // pendingNodes is cleared right after this call while the upload runs on another thread,
        // which is why sendNodes copies the list; if the bridge is null, the queued nodes are
        // dropped.
        sendNodes(pendingNodes)
        pendingNodes.clear()
    }

    @Synchronized
    private fun dispatchNode(node: PerformanceNode) {
        if (this.domReady) {
            AppBrandLogger.i("Profiler_PerformanceNodeSynchronizer", "after DOMReady, send node:${node.name}")
            sendNodes(listOf(node))
        } else {
            AppBrandLogger.i("Profiler_PerformanceNodeSynchronizer", "before DOMReady, save node:${node.name}")
            pendingNodes.addToList(node)
        }
    }

    private fun sendNodes(nodes: List<PerformanceNode>) {
        val jsBridge = AppServiceProvider.get(appContext).getJsBridge();

        if (jsBridge == null) {
            AppBrandLogger.e("Profiler_PerformanceNodeSynchronizer", "bridge is null")
            return
        }

        val nodesSnapshot = ArrayList(nodes)
        CoreThreadPool.getDefault().getFixedThreadPool().execute(
            NodeUploader(
                nodesSnapshot,
                jsBridge
            )
        )

    }

    class NodeUploader(
        private val list: ArrayList<PerformanceNode>,
        private val bridge: JsBridge
    ) : Runnable {
        override fun run() {
            // The payload is a JSON object whose data field is the node array, using the
            // SerializedName keys.
            val map = mapOf("data" to list)
            val string = Gson().toJson(map)
            bridge.publishEvent("onDebugNativePerformanceData", string)
        }
    }

    @Synchronized
    override fun onPageEvent(event: PagePerformanceEvent) {
        // A node stays in its map after dispatch, so a repeated event of the same name re-stamps
        // end and sends it again.
        val pageNode = pageNodes.get(event.pageId)?.get(event.name)

        if (pageNode == null) {
            AppBrandLogger.e("Profiler_PerformanceNodeSynchronizer", "page node: ${event.name} not found")
            return;
        }
        pageNode.end = System.currentTimeMillis()
        pageNode.extras = event.extras
        dispatchNode(pageNode)
    }

    @Synchronized
    override fun onGlobalStart(event: PerformanceEvent) {
        val globalNode = PerformanceNode(name = event.name)
        // A second start with the same name replaces the earlier node and its start time.
        globalNodes.put(event.name, globalNode)
    }

    @Synchronized
    override fun onGlobalEnd(event: PerformanceEvent) {
        val globalNode = globalNodes.get(event.name)

        if (globalNode == null) {
            AppBrandLogger.e("Profiler_PerformanceNodeSynchronizer", "global node: ${event.name} not found")
            return;
        }

        globalNode.end = System.currentTimeMillis()
        globalNode.extras = event.extras

        dispatchNode(globalNode)
    }

    @Synchronized
    override fun onPageStart(event: PagePerformanceEvent) {
        // Creates the per-page map on the first start seen for that page id.
        var map = pageNodes.get(event.pageId)
        if (map == null) {
            map = ArrayMap()
            pageNodes.put(event.pageId, map)
        }
        map!!.put(
            event.name, PerformanceNode(
                event.name
            )
        )
    }

    /**
     * warmLaunch is ignored; the node goes through the same queue-or-send path.
     */
    override fun reportNode(node: PerformanceNode, warmLaunch: Boolean) {
        this.dispatchNode(node)
    }

    companion object {
        fun LinkedList<PerformanceNode>.addToList(o: PerformanceNode): Boolean {
            CollectionUtils.beforeAdd(this, null)
            return this.add(o)
        }
    }
}
