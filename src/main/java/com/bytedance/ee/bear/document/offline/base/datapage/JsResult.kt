package com.bytedance.ee.bear.document.offline.base.datapage

/** How a page's data call ended, as the page reads the code. */
enum class JsResult(val code: Int, val message: String) {
    SUCCESS(0, "success"),
    FAIL(-1, "fail"),
    FAILED_HAS_NEW_DATA(-2, "newer data is being written")
}
