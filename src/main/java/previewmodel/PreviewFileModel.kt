package previewmodel

import com.bytedance.ee.bear.drive.core.model.PreviewMeta
import filemodel.AbsFileModel

/** A drive file opened for preview. */
class PreviewFileModel(meta: Meta, previewMetas: Map<Int, PreviewMeta>) : AbsFileModel(meta, previewMetas)
