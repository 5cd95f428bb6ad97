/*
 * Reads a web page's title by running a script in its WebView, then creates a docx through the
 * document service and opens it in the document screen. A weak set of the views being clipped
 * links clip with stopClip: stopClip takes the view out, and the script's answer then finds it
 * gone and ends. Each duration is measured from the call to clip, so a stage's report includes the
 * stages before it.
 */
package docs.clip

import android.net.Uri
import android.os.SystemClock
import android.webkit.WebView
import clip.ClipReporter
import com.bytedance.ee.bear.contract.DocumentCreateParams
import com.bytedance.ee.bear.document.DocumentActivity
import doc.manage.DocumentService
import docs.CalcScrollPosConf
import doctype.PageType
import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import java.util.Collections
import java.util.WeakHashMap

/**
 * Clips a web page into a new docx titled as the page, and opens the doc; each stage's time and
 * each failure are reported. A clip stopped before the page is read makes no doc.
 */
class WebClipper : CalcScrollPosConf.DocsDependency {
    /**
     * Weak keys, so a view dropped elsewhere leaves the set without stopClip; one entry per view,
     * so when one view is clipped twice before an answer, only the first answer goes on.
     */
    private val clipping = Collections.newSetFromMap(WeakHashMap<WebView, Boolean>())

    override fun clip(webView: WebView, url: String?) {
        val start = SystemClock.elapsedRealtime()
        val website = url?.let { Uri.parse(it).host }.orEmpty()
        clipping += webView
        webView.evaluateJavascript(READ_PAGE) { json ->
            if (!clipping.remove(webView)) return@evaluateJavascript
            val title = try {
                JSONObject(json).optString("title")
            } catch (e: JSONException) {
                return@evaluateJavascript ClipReporter.reportClipFail(website, "page_unreadable")
            }
            ClipReporter.reportStageDuration("read_page", SystemClock.elapsedRealtime() - start)
            KoinJavaComponent.get<DocumentService>(DocumentService::class.java)
                .createDocument(DocumentCreateParams(PageType.DOCX.type, title.ifEmpty { website }, null))
                .subscribe({ info ->
                    ClipReporter.reportStageDuration("create_doc", SystemClock.elapsedRealtime() - start)
                    DocumentActivity.start(webView.context, info.url)
                }, { ClipReporter.reportClipFail(website, it.toString()) })
        }
    }

    override fun stopClip(webView: WebView) {
        clipping -= webView
    }

    companion object {
        private const val READ_PAGE = "(function(){return {title: document.title};})()"
    }
}
