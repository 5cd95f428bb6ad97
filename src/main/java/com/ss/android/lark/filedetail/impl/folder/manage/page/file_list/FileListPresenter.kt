/*
 * Builds a FileListModelImpl and a FileListView in its init block, links the view to a delegate,
 * and sends every load result through one shared callback. Refresh requests from the view,
 * openItem and syncFolder all hand that callback to the model, wrapped in UIGetDataCallback, so
 * each result ends loading and then shows either the files or an error. Before loading, openItem
 * and syncFolder first change the view through UICallbackExecutor. The first result, success or
 * error, triggers the folder-open and view-type tracking exactly once.
 */
package com.ss.android.lark.filedetail.impl.folder.manage.page.file_list

import android.content.Context
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.callback.UICallbackExecutor
import com.larksuite.framework.callback.UIGetDataCallback
import com.larksuite.framework.mvp.BasePresenter
import com.ss.android.lark.filedetail.dto.FolderManageLaunchParams
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FileType
import com.ss.android.lark.log.Log
import foldermodel.FileItem
import foldermodel.FolderResponse
import foldertrack.FolderTracker
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 文件列表 MVP 结构，绑定事件
 */
class FileListPresenter(
    private val context: Context,
    private val dependency: FileListDependency,
    private val launchParams: FolderManageLaunchParams
) : BasePresenter<FileListModel, FileListViewContract, FileListViewContract.FileListViewDelegate>() {

    /**
     * Starts true and is cleared by reportOpen after the first load result, so tracking runs only
     * once per presenter.
     */
    private val initialLoadPending = AtomicBoolean(true)

    private val dataCallback = object : IGetDataCallback<List<FileItem>> {
        override fun onSuccess(data: List<FileItem>?) {
            val text = "callback onSuccess, data size = ${data?.size}"
            Log.i(TAG, text)
            view.hideLoading()
            view.showFiles(data)
            reportOpen()
        }

        override fun onError(err: ErrorResult) {
            view.hideLoading()
            view.showError(err.code, err.displayMsg)
            // Errors count as the first result too, so tracking fires whether the first load
            // succeeds or fails.
            reportOpen()
            Log.i(TAG, err.displayMsg)
        }

    }

    // 仅在首次加载结果返回时上报
    private fun reportOpen() {
        if (initialLoadPending.get()) {
            FolderTracker.trackFolderOpen(launchParams.sourceId, launchParams.sourceType, model.getFolderId())
            FolderTracker.trackViewType(launchParams.sourceId, model.getViewType(), launchParams.sourceType)
            initialLoadPending.set(false)
        }
    }

    init {
        // Only the first of the three page args is passed to the model.
        val model = FileListModelImpl(launchParams, dependency.pageArgs.first)
        val view = FileListView(context, dependency, launchParams)
        // The delegate is attached before model and view are assigned to the presenter; its
        // methods read the model only when they are called.
        view.setViewDelegate(createViewDelegate())
        this.model = model
        this.view = view
    }

    override fun createViewDelegate(): FileListViewContract.FileListViewDelegate {
        return object : FileListViewContract.FileListViewDelegate {
            override fun setViewType(type: Int) {
                model.setViewType(type)
            }

            override fun onRefresh() {
                model.loadFiles(UIGetDataCallback(dataCallback))
            }

            override fun getViewType(): Int {
                return model.getViewType()
            }

            override fun hasMoreData(): Boolean {
                return model.hasMoreData()
            }
        }
    }

    fun openItem(data: FileItem) {
        UICallbackExecutor.execute {
            // Shows only the loading view while the item detail loads; download stays enabled
            // unless the item is a folder.
            view.setVisibility(isRecyclerViewVisible = false, isLoadingViewVisible = true, isEmptyViewVisible = false)
            view.setDownloadEnabled(data.fileType != FileType.FOLDER)
        }
        model.loadFileDetail(data.key, data.previewId, UIGetDataCallback(dataCallback))
    }

    fun syncFolder(folderKey: String, folderData: FolderResponse?) {
        UICallbackExecutor.execute {
            // A folder sync always turns download back on, undoing the disable that openItem sets
            // for a folder.
            view.setDownloadEnabled(downloadEnabled = true)
        }
        model.loadFolder(folderKey, folderData, UIGetDataCallback(dataCallback))
    }

    fun canSelect(fileItem: FileItem): Boolean {
        return model.canSelect(fileItem)
    }

    companion object {
        private const val TAG = "FileListPresenter"
    }
}
