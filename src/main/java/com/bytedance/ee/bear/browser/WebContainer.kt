package com.bytedance.ee.bear.browser

import android.webkit.ValueCallback

/**
 * A web page that the app calls JS functions of: [callback] gets the function's result as JSON text.
 */
interface WebContainer {
    fun callJsFunction(function: String, params: Any?, callback: ValueCallback<Any?>)
}
