package docs

import android.webkit.WebView
import docs.clip.WebClipper

/**
 * The docs module's entry for other modules' screens: the docs features that a web page's screen
 * uses.
 */
class CalcScrollPosConf private constructor() {
    /** What the docs do for a web page: clip it into a doc, or stop doing so. */
    interface DocsDependency {
        fun clip(webView: WebView, url: String?)

        fun stopClip(webView: WebView)
    }

    private val dependency = WebClipper()

    fun getDocsDependency(): DocsDependency = dependency

    companion object {
        private val INSTANCE = CalcScrollPosConf()

        @JvmStatic
        fun getInstance(): CalcScrollPosConf = INSTANCE
    }
}
