/*
 * Checks the global bus's registration and its task queue. A registration made before the main
 * looper runs is held until it idles, later ones run at once, and a queue holds tasks until it is
 * started.
 */
package app.bus.register

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GlobalBusTest {
    /**
     * Reads the GlobalBus log lines that mention a registration, so registrations are counted by
     * what was logged.
     */
    private fun registered() = ShadowLog.getLogsForTag("GlobalBus").map { it.msg }.filter { it.contains("registered") }

    @Test
    fun registrationsRunOnceTheMainThreadIsFree() {
        val config = BusConfig.Builder(7).addListener(object : busapi.IconAdapterHost {}).build()
        assertNotNull(GlobalBus.register(config))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(registered().contains("business 7 registered with 1 listeners"))
        // once started, a registration runs at once, and only once
        GlobalBus.register(BusConfig.Builder(8).build())
        assertEquals(1, registered().count { it.startsWith("business 8 ") })
        // A config for business 1 is expected to give null, unlike 7.
        assertNull(GlobalBus.register(BusConfig.Builder(1).build()))
    }

    @Test
    fun aQueueDropsTasksBeyondItsCapacityThenRunsTheRestInOrder() {
        val ran = mutableListOf<Int>()
        // A capacity of 2 keeps tasks 1 and 2 and drops 3; once started, a new task runs at once.
        val queue = TaskQueue(2)
        (1..3).forEach { i -> queue.enqueue { ran.add(i) } }
        assertEquals(emptyList<Int>(), ran)
        queue.start()
        assertEquals(listOf(1, 2), ran)
        queue.enqueue { ran.add(4) }
        assertEquals(listOf(1, 2, 4), ran)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aNegativeBusinessIdIsRefused() {
        BusConfig.Builder(-1).build()
    }
}
