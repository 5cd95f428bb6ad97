package com.bytedance.ee.bear.middleground.calendar.security

/**
 * What the images of a calendar description met: a copy that the security policy refused, a tap
 * on an image that the user may not view.
 */
class ImageSecurity private constructor() {
    @Volatile
    var copyFailed = false
        private set

    @Volatile
    var unviewableClicked = false
        private set

    fun markCopyFailed(failed: Boolean) {
        copyFailed = failed
    }

    fun markUnviewableClick(clicked: Boolean) {
        unviewableClicked = clicked
    }

    companion object {
        @JvmField
        val shared = ImageSecurity()
    }
}
