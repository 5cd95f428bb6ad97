package com.bytedance.ee.bear.middleground.drive.export

/** A local file to upload to the drive. */
data class UploadRequestInfo(val filePath: String)
