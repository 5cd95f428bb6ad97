package filemodel

import com.bytedance.ee.bear.drive.core.model.PreviewMeta

/** Gives a file model's preview meta for the preview type it shows. */
class PreviewMetaProvider private constructor() {
    fun getPreviewMeta(fileModel: AbsFileModel): PreviewMeta? = fileModel.previewMetas[fileModel.previewType]

    companion object {
        @JvmStatic
        val instance = PreviewMetaProvider()
    }
}
