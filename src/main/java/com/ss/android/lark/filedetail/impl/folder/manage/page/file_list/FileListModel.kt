/*
 * Declares the data side of the file list. It holds a view type setting and answers paging and
 * folder id queries. It offers three loaders, and each one reports a FileItem list through an
 * IGetDataCallback.
 */
package com.ss.android.lark.filedetail.impl.folder.manage.page.file_list

import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.mvp.IModel
import foldermodel.FileItem
import foldermodel.FolderResponse

interface FileListModel : IModel {

    fun setViewType(viewType: Int)
    fun getViewType(): Int
    fun hasMoreData(): Boolean

    fun getFolderId(): Long

    fun loadFiles(callback: IGetDataCallback<List<FileItem>>)
    fun loadFolder(folderKey: String, folderData: FolderResponse?, callback: IGetDataCallback<List<FileItem>>)
    fun loadFileDetail(folderKey: String, previewId: String, callback: IGetDataCallback<List<FileItem>>)

    fun canSelect(fileItem: FileItem): Boolean
}
