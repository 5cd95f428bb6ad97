package foldermodel

import com.ss.android.lark.filedetail.impl.folder.manage.entity.FileType

/** An item of a folder: its key, the token its preview opens, its name, size and type. */
data class FileItem(val key: String, val previewId: String, val name: String, val size: Long, val fileType: FileType)
