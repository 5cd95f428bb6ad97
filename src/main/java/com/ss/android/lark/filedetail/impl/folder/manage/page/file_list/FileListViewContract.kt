/*
 * Defines what the presenter can tell the file list view to do. Through the nested delegate, it
 * also defines what the view can ask of the presenter: the view type, a refresh, and whether more
 * data exists.
 */
package com.ss.android.lark.filedetail.impl.folder.manage.page.file_list

import com.larksuite.framework.mvp.IView
import foldermodel.FileItem

interface FileListViewContract : IView<FileListViewContract.FileListViewDelegate> {

    fun setVisibility(isRecyclerViewVisible: Boolean, isLoadingViewVisible: Boolean, isEmptyViewVisible: Boolean)
    fun setDownloadEnabled(downloadEnabled: Boolean)

    fun showFiles(files: List<FileItem>?)
    fun hideLoading()
    fun showError(code: Int, hint: String)

    interface FileListViewDelegate : IView.IViewDelegate {
        fun getViewType(): Int
        fun setViewType(viewType: Int)
        fun onRefresh()
        fun hasMoreData(): Boolean
    }
}
