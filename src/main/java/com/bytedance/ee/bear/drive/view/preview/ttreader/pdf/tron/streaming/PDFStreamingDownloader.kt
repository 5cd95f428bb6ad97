package com.bytedance.ee.bear.drive.view.preview.ttreader.pdf.tron.streaming

import androidx.lifecycle.MutableLiveData
import com.bytedance.ee.bear.contract.drive.DriveFilePath
import com.bytedance.ee.bear.drive.sdk.service.DriveSdkService
import com.bytedance.ee.bear.middleground.drive.export.DownloadRequestInfo
import com.bytedance.ee.plugin.common.ttpdfreader.IStreamingDownloader
import com.bytedance.ee.plugin.common.ttpdfreader.Range
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import drivefiles.DriveFiles
import drivesdk.DownloadListener
import usercomponent.UserComponentAbility
import java.util.concurrent.atomic.AtomicInteger

/**
 * Downloads byte ranges of a PDF preview through the drive SDK into the streaming file, so that the
 * reader can show a linearized PDF before all of it is here. Once the file holds every byte,
 * [onMoveFileOverCallback] hears the file.
 */
class PDFStreamingDownloader(
    private val fileId: String,
    private val previewUrl: String,
    private val filePath: DriveFilePath,
    private val fileSize: Long,
    private val mountToken: String,
    private val version: String,
    private val mountPoint: String,
    private val onMoveFileOverCallback: MutableLiveData<Any>,
    private val userComponentAbility: UserComponentAbility
) : IStreamingDownloader {

    /** The bytes a linearized PDF needs from its head (first page and hints) and its tail (trailer). */
    fun requiredHeadTailSize(): Long = (fileSize / 10).coerceIn(MIN_HEAD_TAIL, MAX_HEAD_TAIL)

    override fun download(callback: IStreamingDownloader.DownloadCallback, ranges: List<Range>) {
        val sdk = ClaymoreServiceLoader.loadFirst(DriveSdkService::class.java)
        val path = DriveFiles.file(filePath, userComponentAbility.currentUserId()).path
        val requests = ranges.map { DownloadRequestInfo(fileId, version, previewUrl, path, it.start, it.end) }
        if (requests.isEmpty()) return
        val key = sdk.getDownloadKey(requests[0])
        val pending = AtomicInteger(requests.size)
        val failed = AtomicInteger(0)
        val listener = object : DownloadListener {
            override fun onStatusChanged(fileToken: String, downloadKey: String, status: Int, path: String) {
                if (status != DownloadListener.SUCCESS && status != DownloadListener.FAILED && status != DownloadListener.CANCELED) return
                if (status != DownloadListener.SUCCESS) failed.set(status)
                if (pending.decrementAndGet() > 0) return
                sdk.removeDownloadListener(this)
                sdk.fetchDownloadedRanges(fileId, key, path) { held ->
                    if (held.size == 1 && held[0].first == 0L && held[0].last == fileSize - 1) onMoveFileOverCallback.postValue(java.io.File(path))
                    callback.onResult(key, failed.get(), held.map { Range(it.first, it.last) })
                }
            }
        }
        sdk.addDownloadListener(fileId, key, listener)
        sdk.createDownloadTasks(requests)
    }

    companion object {
        const val MIN_HEAD_TAIL = 64L * 1024
        const val MAX_HEAD_TAIL = 1024L * 1024
    }
}
