/*
 * Callbacks the file list page needs from its host: going back, opening an item, page arguments
 * and showing titlebar actions.
 */
package com.ss.android.lark.filedetail.impl.folder.manage.page.file_list

import com.ss.android.lark.ui.IActionTitlebar
import foldermodel.FileItem

/**
 * 文件列表内部依赖接口
 */
interface FileListDependency {

    fun onBack()
    fun onItemClick(data: FileItem)

    val pageArgs: Triple<Long, Int, Int>

    fun showActions(isDownload: Boolean, extraAction: IActionTitlebar.Action)
}
