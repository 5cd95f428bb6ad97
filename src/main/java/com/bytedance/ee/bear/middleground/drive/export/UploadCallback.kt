package com.bytedance.ee.bear.middleground.drive.export

/** Hears how an upload ended: the new file's token, or null and the error code. */
fun interface UploadCallback {
    fun onResult(uploadKey: String, fileToken: String?, errorCode: Int)
}
