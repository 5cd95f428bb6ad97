package com.ss.android.lark.openplatform.infra.download

/**
 * Hears a download of the open platform: its progress, its end and its failure.
 */
interface IDownloadListener<T> {
    fun onProgress(request: T, downloadedBytes: Long, totalBytes: Long)

    fun onSuccess(request: T)

    fun onFailed(request: T, error: Throwable)
}
