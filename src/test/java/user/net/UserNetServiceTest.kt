/*
 * Checks the NetService that ClaymoreServiceLoader returns, against a local MockWebServer. A
 * synchronous request sends the signed-in user's session as a cookie, read again on each request.
 * A puller built from a Gson parser turns a response body into data, a server-side error code or
 * an HTTP error. Each test consumes its queued responses in order, one per request.
 */
package user.net

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UserNetServiceTest {
    /**
     * A concrete subclass gives Gson the String type argument of Result, so the data field parses
     * as a string.
     */
    class Doc : NetService.Result<String>()

    private val parser = object : NetService.Parser<Doc> {
        override fun parse(json: String): Doc = com.google.gson.Gson().fromJson(json, Doc::class.java)
    }

    @Test
    fun requestsGoOutWithTheCurrentUsersSession() {
        MockWebServer().use { server ->
            repeat(2) { server.enqueue(MockResponse().setBody("ok")) }
            val net = ClaymoreServiceLoader.loadFirst(NetService::class.java)
            PassportImpl.signIn(UserSession("gina", "t1", "s-gina"))
            // Closing the response releases its connection before the next request.
            net.sendRequestSync(Request.Builder().url(server.url("/a")).build())!!.close()
            PassportImpl.signIn(UserSession("hank", "t1", "s-hank"))
            net.sendRequestSync(Request.Builder().url(server.url("/b")).build())!!.close()
            // takeRequest returns requests in the order they were sent. The second one carries
            // hank's cookie, so the session is read per request, not when the service is loaded.
            assertEquals("session=s-gina", server.takeRequest().getHeader("Cookie"))
            assertEquals("session=s-hank", server.takeRequest().getHeader("Cookie"))
        }
    }

    @Test
    fun pulledResultsAndTheirErrors() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"code":0,"msg":"","data":"hello"}"""))
            server.enqueue(MockResponse().setBody("""{"code":7,"msg":"no access"}"""))
            server.enqueue(MockResponse().setResponseCode(503).setBody("busy"))
            PassportImpl.signIn(UserSession("ivy", "t1", "s-ivy"))
            val puller = ClaymoreServiceLoader.loadFirst(NetService::class.java).createPuller(parser)
            // setHost points the relative "/doc" path at the mock server's root.
            fun pull() = puller.pull(NetService.Request("/doc").apply { setHost(server.url("/").toString()) })

            assertEquals("hello", pull().blockingFirst().data)
            // test() with awaitDone waits up to 5 seconds for the pull to end, and single()
            // requires exactly one error.
            fun error() = pull().test().awaitDone(5, TimeUnit.SECONDS).errors().single()
            val server7 = error() as NetService.ServerErrorException
            assertEquals(7 to "no access", server7.code to server7.message)
            val http = error() as NetService.HttpErrorException
            assertEquals(503 to "busy", http.code to http.message)
            // Only the first recorded request is checked; its path is the relative one given to
            // the Request.
            assertEquals("/doc", server.takeRequest().path)
        }
    }
}
