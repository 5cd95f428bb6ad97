/*
 * Checks that each WatcherObservable subscription receives every Watchers.notifyChanged call until
 * it is disposed. The weights 1 and 10 make each subscriber's share visible in one counter.
 */
package app.observable

import com.ss.android.lark.mail.impl.core.Watchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WatcherObservableTest {
    @Test
    fun mailChangesReachSubscribersUntilTheyDispose() {
        var changes = 0
        val first = WatcherObservable.create().subscribe { changes++ }
        val second = WatcherObservable.create().subscribe { changes += 10 }
        Watchers.notifyChanged()
        assertEquals(11, changes)
        // Disposing twice must be harmless and must not detach the other subscriber: 11 + 10 = 21.
        first.dispose(); first.dispose()
        Watchers.notifyChanged()
        assertEquals(21, changes)
        second.dispose()
        Watchers.notifyChanged()
        assertEquals(21, changes)
    }
}
