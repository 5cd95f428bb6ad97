package com.bytedance.ee.bear.browser

import jsbridge.JSHandler

/**
 * A web page's host as its web plugins see it: the JS bridge that they bind their APIs on.
 */
interface WebHost {
    fun bindJSHandler(name: String, handler: JSHandler<*>)
}
