package com.bytedance.ee.bear.middleground.drive.export

/**
 * A download asked of the drive SDK: the file (by token and version) from [url] into [storePath],
 * whole, or only the bytes [rangeStart]..[rangeEnd] (inclusive) when [rangeStart] is not negative.
 * An empty [storePath] lets the SDK choose the path.
 */
data class DownloadRequestInfo @JvmOverloads constructor(
    val fileToken: String,
    val version: String,
    val url: String = "",
    val storePath: String = "",
    val rangeStart: Long = -1,
    val rangeEnd: Long = -1
)
