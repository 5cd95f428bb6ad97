/*
 * Lists the shared folder's items through the drive SDK and remembers every item seen, keyed by
 * key. The SDK is always asked with the shared folder's key together with the folder to list.
 * currentFolder follows the last folder listed, so loadFiles lists that folder again.
 * loadFileDetail uses the remembered items to tell a file, which is returned alone, from a folder,
 * which is listed.
 */
package com.ss.android.lark.filedetail.impl.folder.manage.page.file_list

import com.bytedance.ee.bear.drive.sdk.service.DriveSdkService
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.filedetail.dto.FolderManageLaunchParams
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FileType
import foldermodel.FileItem
import foldermodel.FolderResponse

/**
 * The items of the shared folder and its sub folders, listed by the drive SDK. The drive lists a
 * folder whole, so there is never more to load.
 */
class FileListModelImpl(private val launchParams: FolderManageLaunchParams, private val folderId: Long) : FileListModel {
    private var viewType = FileListView.VIEW_TYPE_LIST
    private var currentFolder = launchParams.folderKey
    /**
     * The map is filled by every listing and by every folder response passed in. Nothing here
     * removes entries.
     */
    private val known = HashMap<String, FileItem>()

    override fun create() {}

    override fun destroy() {}

    override fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

    override fun getViewType() = viewType

    override fun hasMoreData() = false

    override fun getFolderId() = folderId

    override fun loadFiles(callback: IGetDataCallback<List<FileItem>>) = list(currentFolder, callback)

    override fun loadFolder(folderKey: String, folderData: FolderResponse?, callback: IGetDataCallback<List<FileItem>>) {
        currentFolder = folderKey
        // When a folder response is given, its files are used and remembered without asking the
        // SDK.
        if (folderData != null) callback.onSuccess(folderData.files.onEach { known[it.key] = it }) else list(folderKey, callback)
    }

    /** A folder's items, or the file alone. */
    override fun loadFileDetail(folderKey: String, previewId: String, callback: IGetDataCallback<List<FileItem>>) {
        val item = known[previewId]
        // An id never seen before is treated as a folder and listed. A known file is returned
        // alone and leaves currentFolder unchanged.
        if (item == null || item.fileType == FileType.FOLDER) {
            currentFolder = previewId
            list(previewId, callback)
        } else {
            callback.onSuccess(listOf(item))
        }
    }

    override fun canSelect(fileItem: FileItem) = fileItem.fileType != FileType.FOLDER

    private fun list(folder: String, callback: IGetDataCallback<List<FileItem>>) {
        val sdk = ClaymoreServiceLoader.loadFirstOrNull(DriveSdkService::class.java)
        // When no drive service is found or it is not ready, the callback gets ERROR_NOT_READY and
        // nothing is listed or remembered.
        if (sdk == null || !sdk.isReady()) {
            callback.onError(ErrorResult(ERROR_NOT_READY, "drive not ready", "drive SDK not ready"))
            return
        }
        val items = sdk.listFiles(launchParams.folderKey, folder).map {
            // The drive token serves as both the key and the preview id, so loadFileDetail can
            // find an item by its preview id.
            FileItem(it.token, it.token, it.name, it.size, if (it.isFolder) FileType.FOLDER else FileType.FILE)
        }
        items.forEach { known[it.key] = it }
        callback.onSuccess(items)
    }

    companion object {
        const val ERROR_NOT_READY = 1
    }
}
