package profiler.perf

import com.bytedance.ee.lark.infra.sandbox.context.IAppContext
import com.ss.android.lark.openplatform.common.service.AppServiceProvider
import jsbridge.JsBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profiler.event.PagePerformanceEvent
import profiler.event.PerformanceEvent

@RunWith(RobolectricTestRunner::class)
class PerformanceNodeSynchronizerTest {
    /**
     * Parsed payloads from every publishEvent call, guarded by its own monitor because publishing
     * may happen off the test thread.
     */
    private val sent = mutableListOf<JSONObject>()
    private val gadget = object : IAppContext {}
    /**
     * Fails the test from within the bridge if any event other than onDebugNativePerformanceData
     * is published.
     */
    private val bridge = object : JsBridge {
        override fun publishEvent(event: String, data: String) {
            assertEquals("onDebugNativePerformanceData", event)
            synchronized(sent) { sent.add(JSONObject(data)) }
        }
    }

    /**
     * Turns each message into the list of "key" values in its data array, so the expected result
     * is a list of lists, one per message.
     */
    private fun names() = synchronized(sent) {
        sent.map { msg -> msg.getJSONArray("data").let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("key") } } }
    }

    /** Waits until the pool has sent [count] messages, or for a while when none should come. */
    private fun awaitSent(count: Int) {
        // Waits for at least one message even when count is 0. With 0, the loop therefore runs the
        // whole 300 ms and proves that nothing was sent. Positive counts stop as soon as they are
        // reached, or after 5 seconds.
        val end = System.currentTimeMillis() + if (count == 0) 300 else 5000
        while (System.currentTimeMillis() < end && synchronized(sent) { sent.size } < maxOf(count, 1)) Thread.sleep(10)
    }

    @Test
    fun holdsNodesUntilTheDomIsReadyThenSendsEachAtOnce() {
        AppServiceProvider.get(gadget).setJsBridge(bridge)
        val sink = PerformanceNodeSynchronizer(gadget)
        sink.onGlobalStart(PerformanceEvent("launch"))
        sink.onGlobalEnd(PerformanceEvent("launch", mutableMapOf("cold" to true)))
        sink.onPageStart(PagePerformanceEvent(3, "render"))
        sink.onPageEvent(PagePerformanceEvent(4, "render"))
        sink.onPageEvent(PagePerformanceEvent(3, "render"))
        // Nothing is published before the DOM is ready.
        awaitSent(0)
        assertEquals(emptyList<List<String>>(), names())
        sink.onDomReady()
        awaitSent(1)
        // After onDomReady, one message carries a single "launch" node and a single "render" node,
        // even though three page calls were made before it.
        assertEquals(listOf(listOf("launch", "render")), names())
        // The launch node's extra holds the map from onGlobalEnd, including cold=true.
        assertEquals(true, sent[0].getJSONArray("data").getJSONObject(0).getJSONObject("extra").getBoolean("cold"))
        sink.reportNode(PerformanceNode("first_paint"), false)
        awaitSent(2)
        // A node reported after DOM ready goes out as its own message.
        assertEquals(listOf("first_paint"), names().last())
    }

    @Test
    fun dropsNodesWhileTheGadgetHasNoBridge() {
        // The synchronizer gets a separate context that has no bridge. Registering a bridge later
        // on the other gadget does not make the dropped node arrive.
        val sink = PerformanceNodeSynchronizer(object : IAppContext {})
        sink.onDomReady()
        sink.reportNode(PerformanceNode("lost"), true)
        AppServiceProvider.get(gadget).setJsBridge(bridge)
        awaitSent(0)
        assertEquals(emptyList<List<String>>(), names())
    }
}
