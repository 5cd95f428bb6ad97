/*
 * Opens docs pages through the app's router and checks what their JavaScript bridge handlers do.
 * The handlers tested show and hide a linked docx inside a base page, keep table info, report
 * image security only for calendar descriptions, run base queries, and store offline client-vars
 * pages in batches. Each test signs in its own user, so domains such as "t-ann.docs.test" differ.
 * It opens a page with docs.open and talks to it with send, which awaits no answer, or call, which
 * returns the JavaScript the page is answered with. The @After close destroys every activity that
 * was opened.
 */
package docs

import androidx.lifecycle.ViewModelProvider
import com.bytedance.ee.bear.bitable.cardview.GridViewLayoutType
import com.bytedance.ee.bear.bitable.common.query.EQueryType
import com.bytedance.ee.bear.document.DocumentFragment
import com.bytedance.ee.bear.document.analytic.DocAnalytics
import com.bytedance.ee.bear.list.dto.Document
import com.bytedance.ee.bear.middleground.calendar.security.ImageSecurity
import doc.manage.DocumentService
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import renvilix.RenvilixQueryHelper
import tableinfo.TableInfoViewModel

@RunWith(RobolectricTestRunner::class)
class DocsPageTest {
    private val docs = DocsTestSupport()

    @After
    fun close() = docs.close()

    /**
     * Linked docx pages are added as child DocumentFragments of the page, so counting them shows
     * how many are shown.
     */
    private fun subPages(page: DocumentFragment) = page.childFragmentManager.fragments.filterIsInstance<DocumentFragment>()

    @Test
    fun aBasePageShowsAndHidesItsLinkedDocx() {
        docs.signIn("ann")
        val page = docs.open("https://t-ann.docs.test/base/bascnA?table=1")
        assertEquals("https://t-ann.docs.test/base/bascnA?table=1", shadowOf(page.webView).lastLoadedUrl)
        docs.send(page, "biz.renvilix.showLinkedDocx", """{"token":"doxcnB"}""")
        val sub = subPages(page).single()
        // The sub page's URL is built on the same tenant domain, with from=base_instruction_docx
        // appended.
        assertEquals("https://t-ann.docs.test/docx/doxcnB?from=base_instruction_docx", sub.url)
        // Sharing the traceId ties the sub page's view model to the base page that opened it.
        assertEquals(page.getViewModel().traceId, sub.getViewModel().traceId)
        assertFalse("the sub page hides its title", sub.titleBar!!.view.isShown)
        assertFalse(page.webView!!.isShown)
        docs.send(page, "biz.renvilix.showLinkedDocx", """{"token":"doxcnB"}""")
        assertEquals("showing the shown docx again adds none", 1, subPages(page).size)
        // A payload without a token must change nothing, so the following hide still finds exactly
        // one sub page to remove.
        docs.send(page, "biz.renvilix.showLinkedDocx", """{"nothing":1}""")
        docs.send(page, "biz.renvilix.hideLinkedDocx", "{}")
        assertTrue(subPages(page).isEmpty())
        assertTrue(page.webView!!.isShown)
    }

    @Test
    fun aBasePageReportsItsTableAndView() {
        docs.signIn("ben")
        val page = docs.open("https://t-ben.docs.test/base/bascnC")
        // The ids are taken from currentView, while isSyncTable comes from syncData; viewType 2
        // stays a number, and gridViewLayoutType 1 maps to CARD.
        docs.send(page, "biz.renvilix.updateTableInfo",
            """{"syncData":{"baseId":"b0","tableId":"t0","isSyncTable":true},"currentView":{"baseId":"b1","tableId":"t1","viewId":"v1","viewType":2,"gridViewLayoutType":1}}""")
        val info = ViewModelProvider(page)[TableInfoViewModel::class.java]
        assertEquals(listOf("b1", "t1", "v1"), listOf(info.baseId, info.tableId, info.viewId))
        assertTrue(info.isSyncTable)
        assertEquals(2 to GridViewLayoutType.CARD, info.viewType to info.gridViewLayoutType)
        // An update that carries only syncData.tableId sets tableId to "t2" and leaves baseId as
        // an empty string, so each update replaces the earlier values instead of merging with
        // them.
        docs.send(page, "biz.renvilix.updateTableInfo", """{"syncData":{"tableId":"t2"}}""")
        assertEquals("t2" to "", info.tableId to info.baseId)
        // A docx page registers no base handler, so the bridge answers that call with a "no
        // handler" error.
        assertTrue("a doc page has no base plugins",
            docs.call(docs.open("https://t-ben.docs.test/docx/doxcnD"), "biz.renvilix.updateTableInfo", "{}").contains("no handler"))
    }

    @Test
    fun calendarDescriptionsReportImageSecurity() {
        docs.signIn("cat")
        val doc = docs.open("https://t-cat.docs.test/docx/doxcnE")
        // Image-security handlers are present only on pages opened with from=calendar; on a plain
        // doc the call neither succeeds nor touches ImageSecurity.shared.
        assertTrue(docs.call(doc, "biz.security.imageCopyFailed", "{}").contains("no handler"))
        assertFalse(ImageSecurity.shared.copyFailed)
        val desc = docs.open("https://t-cat.docs.test/docx/doxcnF?from=calendar")
        docs.send(desc, "biz.security.imageCopyFailed", "{}")
        docs.send(desc, "biz.security.imageUnviewableClick", "{}")
        assertTrue(ImageSecurity.shared.copyFailed && ImageSecurity.shared.unviewableClicked)
    }

    /**
     * The query's JSON answer is parsed into this type; only name is read.
     */
    class Meta {
        var name: String? = null
    }

    @Test
    fun renvilixQueriesCallThePagesQueryFunction() {
        docs.signIn("dan")
        val page = docs.open("https://t-dan.docs.test/base/bascnG")
        // Calling test() subscribes at once, so the query JavaScript is already evaluated before
        // the answer is fed in below.
        val query = RenvilixQueryHelper.queryData(page, EQueryType.TABLE_META, JSONObject().fluentPut("tableId", "t1"), Meta::class.java).test()
        val web = shadowOf(page.webView)
        // The type name and the given params object are wrapped into one javascript: URL that is
        // passed to evaluateJavascript.
        assertEquals("javascript:window.lark.biz.renvilix.query({\"type\":\"TABLE_META\",\"params\":{\"tableId\":\"t1\"}})", web.lastEvaluatedJavascript)
        web.lastEvaluatedJavascriptCallback.onReceiveValue("""{"name":"Tasks"}""")
        assertEquals("Tasks", query.values().single().name)
        val empty = RenvilixQueryHelper.queryData(page, EQueryType.RECORDS, null, Meta::class.java).test()
        // A JSON "null" answer must end the stream with the error "result is null" instead of
        // emitting a value.
        web.lastEvaluatedJavascriptCallback.onReceiveValue("null")
        assertEquals("result is null", empty.errors().single().message)
    }

    /**
     * Every call claims totalPage 2 and type 22, so page 1 is the last page of its batch.
     */
    private fun setData(page: DocumentFragment, token: String, pageNo: Int, batch: String, data: String) =
        docs.call(page, "biz.offline.setData",
            """{"objToken":"$token","key":"CLIENT_VARS_1","page":$pageNo,"totalPage":2,"batchNumber":"$batch","data":"$data","type":22}""")

    @Test
    fun offlinePagesAreStoredAndReadBack() {
        docs.signIn("eve")
        val service = KoinJavaComponent.get<DocumentService>(DocumentService::class.java)
        service.updateDocInfo(Document("doxcnH", 22, "H", "https://t-eve.docs.test/docx/doxcnH"), false, null)
        val page = docs.open("https://t-eve.docs.test/docx/doxcnH")
        // Storing page 0 is already enough to list the doc among the cached docs.
        assertTrue(setData(page, "doxcnH", 0, "b1", "AB").contains("\"code\":0"))
        assertTrue(service.getCachedDocs().docs.any { it.key == "doxcnH" })
        assertTrue(setData(page, "doxcnH", 1, "b1", "CDE").contains("\"code\":0"))
        // The work after the last page finishes off the test thread, so this polls for up to 5 s
        // until the size analytic appears.
        val end = System.currentTimeMillis() + 5000
        while (DocAnalytics.getParams("doxcnH")["client_vars_size"] == null && System.currentTimeMillis() < end) Thread.sleep(5)
        assertEquals("the last client-vars page keeps the doc for offline use", "H", service.getOfflineDoc("doxcnH").blockingFirst(null)?.title)
        assertTrue(service.getCachedDocs().docs.any { it.key == "doxcnH" })
        // The expected "3" matches the length of the last page's data "CDE", not 5 for "AB" and
        // "CDE" together.
        assertEquals("3", DocAnalytics.getParams("doxcnH")["client_vars_size"])
        val read = docs.call(page, "biz.offline.getData", """{"objToken":"doxcnH","key":"CLIENT_VARS_1","page":1}""")
        assertTrue(read, read.contains("\"data\":\"CDE\"") && read.contains("\"totalPage\":2") && read.contains("\"batchNumber\":\"b1\""))
        // A key with nothing stored is still answered, and the answer echoes the requested page.
        assertTrue(docs.call(page, "biz.offline.getData", """{"objToken":"doxcnH","key":"NONE","page":3}""").contains("\"page\":3"))
        // With no objToken, getData still answers code 0 while setData answers -1, so reading is
        // lenient where writing is not.
        assertTrue(docs.call(page, "biz.offline.getData", """{"key":"CLIENT_VARS_1"}""").contains("\"code\":0"))
        assertTrue(docs.call(page, "biz.offline.setData", """{"key":"CLIENT_VARS_1"}""").contains("\"code\":-1"))
    }

    @Test
    fun pagesOfASupersededBatchAreRefused() {
        docs.signIn("fay")
        val page = docs.open("https://t-fay.docs.test/docx/doxcnI")
        setData(page, "doxcnI", 0, "b1", "old")
        assertTrue("a newer batch is taken", setData(page, "doxcnI", 0, "b2", "new").contains("\"code\":0"))
        // Once b2 has replaced b1 as the current batch, a late page of b1 is refused with code -2,
        // so pages of two batches never mix.
        assertTrue(setData(page, "doxcnI", 1, "b1", "old").contains("\"code\":-2"))
        assertTrue(setData(page, "doxcnI", 1, "b2", "new").contains("\"code\":0"))
        val read = docs.call(page, "biz.offline.getData", """{"objToken":"doxcnI","key":"CLIENT_VARS_1","page":0}""")
        assertTrue(read, read.contains("\"data\":\"new\""))
    }
}
