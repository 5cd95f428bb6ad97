package filemodel

import com.bytedance.ee.bear.drive.core.model.PreviewMeta

/**
 * A drive file as a preview sees it: its [meta], the preview type shown, and the preview metas that
 * the drive answered for it, by preview type.
 */
abstract class AbsFileModel(val meta: Meta, val previewMetas: Map<Int, PreviewMeta>) {
    var previewType = 0
        private set

    fun setPreviewType(type: Int) {
        previewType = type
    }

    /** The file's token, version, and the mount it was opened from. */
    data class Meta(val fileId: String, val version: String, val mountToken: String, val mountPoint: String)
}
