/*
 * Checks that the app's service registry, reached both through ClaymoreServiceLoader and through
 * ServiceFinder, gives back one AppLogService object that the app's start has already set up. It
 * also checks how each lookup answers for an interface that nothing serves: ServiceFinder gives
 * null and the loader throws IllegalStateException.
 */
package com.ss.android.lark

import applog.AppLogService
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.integrator.ccm.dependency.di.ClaymoreAppLogImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servicefinder.ServiceFinder

@RunWith(RobolectricTestRunner::class)
class ServiceRegistryTest {
    @Test
    fun registryHandsOutTheHeldImplementationOnce() {
        val appLog = ClaymoreServiceLoader.loadFirst(AppLogService::class.java)
        assertTrue(appLog is ClaymoreAppLogImpl)
        // the app's start began the log's session
        assertTrue(appLog.getSessionId().isNotEmpty())
        // assertSame, not assertEquals: the second lookup must return the very object the loader
        // gave, not a new one.
        assertSame(appLog, ServiceFinder.getInstance().findService(RuntimeEnvironment.getApplication(), AppLogService::class.java))
    }

    interface Unlisted

    @Test
    fun serviceThatNothingServesIsNullOrAnError() {
        assertNull(ServiceFinder.getInstance().findService(null, Unlisted::class.java))
        val error = runCatching { ClaymoreServiceLoader.loadFirst(Unlisted::class.java) }.exceptionOrNull()
        assertEquals(IllegalStateException::class.java, error?.javaClass)
    }
}
