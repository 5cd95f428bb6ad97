/*
 * Robolectric tests of the docs services: domains and URLs that follow the signed-in user's
 * tenant, the network client's base URL, the document service from Koin, and several reporters.
 * DocsTestSupport signs users in and gives the app; it is closed after each test. Reported events
 * are read back from ShadowLog under the "Statistics" tag.
 */
package docs

import android.net.Uri
import clip.ClipReporter
import com.bytedance.ee.bear.contract.DocumentCreateParams
import com.bytedance.ee.bear.document.DocumentActivity
import com.bytedance.ee.bear.net.NetClient
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import doc.manage.DocumentService
import doc.manage.ReportBridge
import docs.uri.util.getQueryParam
import docs.uri.util.removeQueryParam
import docs.user.config.DocsHostService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import recordtrace.RecordTraceReporter
import reporting.Reporter

@RunWith(RobolectricTestRunner::class)
class DocServicesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own support object.
     */
    private val docs = DocsTestSupport()

    @After
    fun close() = docs.close()

    /**
     * Returns messages under the "Statistics" tag that start with the event name and a space; the
     * space keeps out names that only share a prefix.
     */
    private fun events(name: String) = ShadowLog.getLogsForTag("Statistics").map { it.msg }.filter { it.startsWith("$name ") }

    @Test
    fun docsDomainsFollowTheSignedInUsersTenant() {
        val hosts = ClaymoreServiceLoader.loadFirst(DocsHostService::class.java)
        docs.signIn("gus")
        // The docs domain carries the user's name as "t-<name>", while the API domain is the same
        // for gus and the later users kim and ida.
        assertEquals("t-gus.docs.test" to "api.docs.test", hosts.getDocsDomain() to hosts.getDocsApiDomain())
        assertTrue(hosts.isDocsUrl("https://t-gus.docs.test/docx/x"))
        docs.signIn("hal")
        // After hal signs in, gus's domain no longer counts as a docs URL.
        assertFalse(hosts.isDocsUrl("https://t-gus.docs.test/docx/x"))
        assertEquals("https://t-hal.docs.test/sheet/shtA?from=im", hosts.buildUrlFrom("sheet", "shtA", "im"))
        assertEquals("shtA", hosts.parseBearUrl("https://t-hal.docs.test/sheet/shtA?x=1").token)
        // setDomains overrides the tenant's domain until resetDomains, after which relative paths
        // resolve against hal's domain again.
        hosts.setDomains("own.docs.test", null, null)
        assertTrue(hosts.isDocsUrl("https://own.docs.test/docx/x"))
        hosts.resetDomains()
        assertEquals("https://t-hal.docs.test/wiki/w", hosts.resolveUrl("/wiki/w"))
        // Two subdomains of docs.test are the same site but not the same origin.
        assertTrue(hosts.isSameSite("https://a.docs.test/x", "https://b.docs.test/y"))
        assertFalse(hosts.isSameOrigin("https://a.docs.test/x", "https://b.docs.test/x"))
    }

    @Test
    fun docsRequestsGoToTheSignedInUsersDocsApiDomain() {
        docs.signIn("kim")
        assertEquals("api.docs.test", NetClient.Builder().build().getBaseUrl().host)
    }

    @Test
    fun theDocumentServiceKeepsTheUsersDocs() {
        docs.signIn("ida")
        val service = KoinJavaComponent.get<DocumentService>(DocumentService::class.java)
        val made = ArrayList<String>()
        val deleted = ArrayList<String>()
        service.subscribeDocCreate { made += it }
        service.subscribeDocDelete { deleted += it }
        // Creates a document of type 22 in folder fld1; blockingFirst waits for the created info.
        val info = service.createDocument(DocumentCreateParams(22, null, "fld1")).blockingFirst()
        assertEquals(listOf(info.token), made)
        assertEquals("https://t-ida.docs.test/docx/${info.token}", info.url)
        assertEquals("Untitled", service.getDocTitle(info.token))
        service.renameDoc(info.token, "Plan", 22)
        // The version history lists titles oldest first: the initial "Untitled", then "Plan".
        assertEquals(listOf("Untitled", "Plan"), service.getVersionHistory(info.token, 5).map { it.title }.toList().blockingGet())
        assertEquals(info.token, service.getDocKey(info.url))
        service.fetchDocs("fld1") { assertEquals(listOf("Plan"), it.map { d -> d.title }) }
        service.openDocInBrowser(docs.app, info.token, 22, true)
        val opened = shadowOf(docs.app).nextStartedActivity
        // Opening with the comment flag adds open_comment=true to the document URL.
        assertEquals("${info.url}?open_comment=true", opened.getStringExtra(DocumentActivity.EXTRA_URL))
        service.deleteDoc(info.token)
        service.deleteDoc(info.token)
        // Deleting twice reports only one deletion, and the title is gone afterwards.
        assertEquals(listOf(info.token), deleted)
        assertNull(service.getDocTitle(info.token))
    }

    @Test
    fun recordViewsAreReportedWithTheirEditsAndSwitches() {
        val trace = RecordTraceReporter.startRecordTrace()
        RecordTraceReporter.addRecordTempPoint(trace)
        RecordTraceReporter.addRecordTempPoint(trace)
        RecordTraceReporter.addSwitchPageTempPoint(trace)
        RecordTraceReporter.addTraceExtras(trace, hashMapOf("table_id" to "t1"))
        RecordTraceReporter.startTrace(trace, 1000)
        // Start at 1000 and end at 1250 give a duration of 250 ms; the later end at 1300 adds no
        // second event.
        RecordTraceReporter.endTrace(trace, 1250)
        RecordTraceReporter.endTrace(trace, 1300)
        val event = events("base_mobile_business_item_view_event").single()
        // The event carries the two edits, the one page switch, the added extra and a success
        // result.
        listOf("\"edit_count\":2", "\"switch_count\":1", "\"duration_ms\":250", "\"table_id\":\"t1\"", "\"result\":\"success\"")
            .forEach { assertTrue(event, event.contains(it)) }
    }

    @Test
    fun clipStagesAndFailuresAreTracked() {
        val extra = mutableMapOf<String, Any>("stage" to "old", "site" to "a")
        ClipReporter.reportStageDuration("parse", 12, extra)
        // The caller's map is changed: "stage" becomes the reported stage and "cost" the duration
        // as a Long, while "site" is kept and logged.
        assertEquals("parse" to 12L, extra["stage"] to extra["cost"])
        assertTrue(events("clip_stage_duration_dev").single().contains("\"site\":\"a\""))
        ClipReporter.reportClipFail("example.com", "timeout")
        assertTrue(events("ccm_clip_result_click").single().contains("\"fail_reason\":\"timeout\""))
    }

    @Test
    fun reportBridgeLogsReachTheReporter() {
        val seen = ArrayList<String>()
        val bridge = ClaymoreServiceLoader.loadFirst(ReportBridge::class.java)
        bridge.setReporter(object : Reporter {
            override fun report(level: String, funcName: String, activityName: String, tag: String) {
                // Each report is stored as the level, then the activity and function names; the
                // tag is left out.
                seen += "$level $activityName#$funcName"
            }
        })
        bridge.logInfo("onCreate", "DocActivity", "docs")
        bridge.logError("load", "DocActivity", "docs")
        assertEquals(listOf("info DocActivity#onCreate", "error DocActivity#load"), seen)
        // Clears the reporter so it does not stay on the loaded bridge after this test.
        bridge.setReporter(null)
    }

    @Test
    fun uriQueryHelpers() {
        // Android's getQueryParameter throws on an opaque URI such as this mailto; the helper
        // returns null instead.
        assertNull(Uri.parse("mailto:a@b").getQueryParam("x"))
        // Only b is removed; both a values and c keep their order.
        assertEquals("https://h/p?a=1&a=2&c=3", Uri.parse("https://h/p?a=1&b=0&a=2&c=3").removeQueryParam("b").toString())
        // An opaque URI comes back unchanged.
        assertEquals("mailto:a@b", Uri.parse("mailto:a@b").removeQueryParam("b").toString())
    }
}
