/*
 * Requests a preload of the first and last byte ranges of a linearized PDF preview. preload checks
 * the preview meta, then returns a one-item Flowable whose map step runs RangePreloadFunction on
 * the background scheduler. That step builds the cache path and a PDFStreamingDownloader. It skips
 * the download when a streamed file or a cache entry already exists, and otherwise requests a head
 * range and a tail range. The emitted Boolean is false only when the meta is missing or not
 * linearized; download results are only logged.
 */
package app.drive.preload

import androidx.lifecycle.MutableLiveData
import collectionhooks.CollectionUtils2
import com.bytedance.ee.bear.contract.drive.DriveCache
import com.bytedance.ee.bear.contract.drive.DriveFilePath
import com.bytedance.ee.bear.drive.core.model.PreviewMeta
import com.bytedance.ee.bear.drive.loader.download.platform.abs.PreviewUrlHelper
import com.bytedance.ee.bear.drive.view.preview.ttreader.pdf.tron.streaming.PDFStreamingDownloader
import com.bytedance.ee.plugin.common.ttpdfreader.IStreamingDownloader
import com.bytedance.ee.plugin.common.ttpdfreader.Range
import drivecache.CacheKeyService
import drivecore.DriveCore
import drivefiles.DriveFiles
import filemodel.AbsFileModel
import filemodel.PreviewMetaProvider
import io.reactivex.Flowable
import io.reactivex.functions.Function
import logging.Logger2
import previewmodel.PreviewFileModel
import schedulers.DriveSchedulers
import services.ServiceManager
import storage.StorageDirs
import usercomponent.UserComponentAbility
import kotlin.math.max
import kotlin.math.min

class DriveStreamingPdfPreloader {
    fun preload(fileModel: AbsFileModel, userComponentAbility: UserComponentAbility): Flowable<Boolean> {
        fileModel.setPreviewType(9)
        val meta = PreviewMetaProvider.instance.getPreviewMeta(fileModel)
        // Returns false at once in this case; otherwise nothing runs until the Flowable is
        // subscribed, and the range work then runs on the background scheduler.
        if (meta == null || !meta.isLinearized) {
            Logger2.info(TAG,
                "previewMeta is null?=" + (meta == null)
                    + ", isLinearized=" + if (meta != null) meta.isLinearized else null)
            return Flowable.just(false)
        }

        Logger2.info(TAG, "previewMeta is ready, start check preload")
        return Flowable.just(fileModel)
            .observeOn(DriveSchedulers.background())
            .map(RangePreloadFunction(fileModel, meta, userComponentAbility))
    }

    private class RangePreloadFunction(private val fileModel: AbsFileModel,
                                       private val meta: PreviewMeta,
                                       private val userComponentAbility: UserComponentAbility) : Function<AbsFileModel, Boolean> {

        /**
         * The emitted item is ignored, and all inputs come from the constructor. fileModel must be
         * a PreviewFileModel, or the cast throws and the Flowable ends with that error.
         */
        override fun apply(it: AbsFileModel): Boolean {
            val previewUrl = PreviewUrlHelper.getPreviewUrl(fileModel as PreviewFileModel)
            val streamingFilePath: DriveFilePath = DriveCore.createFilePath(StorageDirs.DEFAULT)
            // The name varies with file id and version, so a new version maps to a new file and is
            // not skipped as already present.
            streamingFilePath.cacheName("2_" + fileModel.meta.fileId + "_" + fileModel.meta.version + ".pdf")

            val onMoveFileOverCallback = MutableLiveData<Any>()
            val downloader = PDFStreamingDownloader(
                fileModel.meta.fileId, previewUrl,
                streamingFilePath, meta.previewFileSize, fileModel.meta.mountToken,
                fileModel.meta.version, fileModel.meta.mountPoint, onMoveFileOverCallback, userComponentAbility)

            val cacheFileModel = ServiceManager.getInstance()
                .getService(CacheKeyService::class.java)
                .getCacheKey(fileModel)

            val cacheFile: DriveCache? = DriveCore.getCacheStore().getCache(cacheFileModel, false, userComponentAbility)

            // The download is skipped if either a streamed file exists at this path for the
            // current user or the cache store already holds an entry for the cache key.
            if (DriveFiles.exists(streamingFilePath, userComponentAbility.currentUserId())) {
                Logger2.info(TAG, "streamingFilePath already exists, ignore preload")
            } else if (cacheFile != null) {
                Logger2.info(TAG, "cacheFileModel already exists, ignore preload")
            } else {
                // Clamping to size - 1 keeps both ranges inside the file. Example: size 1000 with
                // 300 required gives Range(0, 300) and Range(700, 999); size 100 with 300 required
                // gives 99, Range(0, 99) and Range(1, 99).
                val headTailSize = min(
                    downloader.requiredHeadTailSize(),
                    meta.previewFileSize - 1L)

                val headRange = Range(0L, headTailSize)
                val tailRange = Range(
                    max(meta.previewFileSize - headTailSize, 0L),
                    meta.previewFileSize - 1L)

                val ranges = ArrayList<Range>()
                addRange(ranges, headRange)
                addRange(ranges, tailRange)
                Logger2.info(TAG, "request ranges=$ranges")
                // Nothing here waits for the callback, so apply returns true as soon as download
                // returns.
                downloader.download(PreloadDownloadCallback(ranges), ranges)
            }

            return true
        }

        private fun addRange(list: ArrayList<Range>, range: Range): Boolean {
            CollectionUtils2.onAdd(list, null)
            return list.add(range)
        }

        /**
         * Only logs: it prints the ranges it was built with, not the range list passed to
         * onResult.
         */
        private class PreloadDownloadCallback(private val ranges: ArrayList<Range>) : IStreamingDownloader.DownloadCallback {
            override fun onResult(key: String?, status: Int, range: List<Range>?) {
                Logger2.info(TAG, "download, key=" + key + ", status=" + status + ", range=" + ranges.toString())
            }
        }
    }

    companion object {
        private const val TAG = "DriveStreamingPdfPreloader"
    }
}
