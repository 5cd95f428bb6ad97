package customview

import android.view.View
import android.webkit.WebChromeClient

/**
 * Shows and hides the full-screen view that a web page asks for, as WebChromeClient's
 * onShowCustomView and onHideCustomView hand it on.
 */
interface CustomViewListener {
    fun showCustomView(view: View?, requestedOrientation: Int, callback: WebChromeClient.CustomViewCallback?)

    fun showCustomViewLandscape(view: View?, callback: WebChromeClient.CustomViewCallback?)

    fun hideCustomView()
}
