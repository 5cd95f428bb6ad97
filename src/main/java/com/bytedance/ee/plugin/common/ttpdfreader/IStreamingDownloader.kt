package com.bytedance.ee.plugin.common.ttpdfreader

/** Downloads byte ranges of a file that the PDF reader streams. */
interface IStreamingDownloader {
    fun download(callback: DownloadCallback, ranges: List<Range>)

    /** Hears how the ranges went: the download key, the status (0 done) and the ranges the file holds. */
    interface DownloadCallback {
        fun onResult(key: String?, status: Int, range: List<Range>?)
    }
}
