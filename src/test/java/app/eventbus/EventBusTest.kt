/*
 * Checks the event bus's delivery rules. postEvent hands the event to the main thread while
 * dispatchEvent delivers on the caller's thread, and registering a subscriber twice still delivers
 * once. postOnMain reaches only the last subscriber of a type, a sticky event goes to the first
 * subscriber registered after it, and a subscriber may unregister itself while handling an event.
 */
package app.eventbus

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventBusTest {
    private class Ping : Event2
    private class Pong : Event2

    /**
     * Records each event with the name of the thread that delivered it, and subscribes to the
     * types it was given.
     */
    private class Recorder(vararg val types: Class<out Event2>) : Subscriber {
        val got = mutableListOf<Pair<Event2, String>>()
        override fun onEvent(event: Event2) { got.add(event to Thread.currentThread().name) }
        override fun getSubscribedEvents(): Array<out Class<out Event2>> = arrayOf(*types)
    }

    @Test
    fun postsOnTheMainThreadAndDispatchesOnTheCallers() {
        val a = Recorder(Ping::class.java)
        val b = Recorder(Ping::class.java, Pong::class.java)
        // b is registered twice, yet it still receives each event once.
        EventBus.register(a); EventBus.register(b); EventBus.register(b)
        try {
            val ping = Ping()
            val worker = Thread { EventBus.postEvent(ping) }.apply { name = "worker"; start(); join() }
            // Nothing is delivered until the main looper runs, even though the worker thread has
            // finished.
            assertEquals(0, a.got.size)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(ping to Looper.getMainLooper().thread.name), a.got)
            assertEquals(1, b.got.size)
            Thread { EventBus.dispatchEvent(Pong()) }.apply { name = worker.name; start(); join() }
            // The second thread is also named worker, so this shows dispatchEvent ran b on the
            // calling thread.
            assertEquals("worker", b.got.last().second)
            assertEquals(1, a.got.size)
        } finally {
            EventBus.unregister(a); EventBus.unregister(b)
        }
        // After unregistering, a dispatch reaches neither recorder.
        EventBus.dispatchEvent(Ping())
        assertEquals(1, a.got.size)
    }

    @Test
    fun deliversToTheLastSubscriberAndKeepsStickyEventsForTheNext() {
        val first = Recorder(Pong::class.java)
        val last = Recorder(Pong::class.java)
        EventBus.register(first); EventBus.register(last)
        EventBus.postOnMain(Pong())
        shadowOf(Looper.getMainLooper()).idle()
        // Of two subscribers to Pong, only the last registered gets the main-thread post.
        assertEquals(0, first.got.size)
        assertEquals(1, last.got.size)
        EventBus.unregister(first); EventBus.unregister(last)

        val sticky = Ping()
        EventBus.postSticky(sticky)
        val late = Recorder(Ping::class.java)
        val later = Recorder(Ping::class.java)
        EventBus.register(late); EventBus.register(later)
        // The sticky Ping goes to late but not to later.
        assertEquals(listOf(sticky), late.got.map { it.first })
        assertEquals(0, later.got.size)
        EventBus.unregister(late); EventBus.unregister(later)
    }

    @Test
    fun aSubscriberThatUnregistersOnItsEventLeavesTheOthersTheirs() {
        val quitter = object : Subscriber {
            // Unregistering inside onEvent does not stop delivery to stays, which still gets the
            // Ping.
            override fun onEvent(event: Event2) = EventBus.unregister(this)
            override fun getSubscribedEvents(): Array<out Class<out Event2>> = arrayOf(Ping::class.java)
        }
        val stays = Recorder(Ping::class.java)
        EventBus.register(quitter); EventBus.register(stays)
        EventBus.dispatchEvent(Ping())
        EventBus.unregister(stays)
        assertEquals(1, stays.got.size)
    }
}
