/*
 * Shows a shared drive folder through FileListPresenter and tracks the items opened below it on a
 * stack. The last item on the stack names the title and decides what back does. Opening an item
 * pushes it. Back pops it, removes the preview if it was a file, and syncs the folder now on top,
 * or the shared folder once the stack is empty. The title bar's actions are rebuilt each time the
 * presenter asks for them.
 */
package com.ss.android.lark.filedetail.impl.folder.manage.page

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bytedance.ee.bear.drive.sdk.service.DriveSdkService
import com.bytedance.ee.bear.middleground.drive.export.DownloadRequestInfo
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.bytedance.ee.bear.drive.biz.preview.DrivePreviewFragment
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FileType
import com.ss.android.lark.filedetail.dto.FolderManageLaunchParams
import com.ss.android.lark.filedetail.impl.folder.manage.page.file_list.FileListDependency
import com.ss.android.lark.filedetail.impl.folder.manage.page.file_list.FileListPresenter
import com.ss.android.lark.filedetail.impl.folder.manage.page.file_list.FileListView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.ui.IActionTitlebar
import foldermodel.FileItem

/**
 * The folder-manage page: a shared drive folder's items, its sub folders opened in place, and a
 * title bar with back, the open item's name, download of the files shown and the view type; an
 * opened file shows its preview over the list.
 */
class FolderManageActivity : AppActivity(), FileListDependency {
    private lateinit var params: FolderManageLaunchParams
    private lateinit var presenter: FileListPresenter
    /**
     * The stack holds the items opened below the shared folder; an empty stack means the shared
     * folder itself is shown. For example, opening folder A and then file F gives [A, F]. Back
     * pops F, hides its preview and syncs A's key. Back again pops A and syncs the root.
     */
    private val opened = ArrayDeque<FileItem>()

    override val pageArgs get() = Triple(params.folderId, FileListView.VIEW_TYPE_LIST, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is missing or has another type, the activity finishes before any layout
        // or presenter is made.
        params = intent.getSerializableExtra(EXTRA_LAUNCH_PARAMS) as? FolderManageLaunchParams ?: return finish()
        setContentView(R.layout.folder_manage_activity)
        findViewById<View>(R.id.folder_manage_back).setOnClickListener { onBack() }
        presenter = FileListPresenter(this, this, params)
        presenter.create()
        findViewById<FrameLayout>(R.id.folder_manage_content).addView((presenter.view as FileListView).rootView)
        showTitle()
        // A null folder response makes the presenter's model list the shared folder itself.
        presenter.syncFolder(params.folderKey, null)
    }

    private fun showTitle() {
        findViewById<TextView>(R.id.folder_manage_title).text = opened.lastOrNull()?.name ?: params.name
    }

    override fun onItemClick(data: FileItem) {
        // The item is pushed before the presenter opens it, so the title already shows its name.
        opened.addLast(data)
        showTitle()
        presenter.openItem(data)
        if (data.fileType == FileType.FILE) showPreview(DrivePreviewFragment.newInstance(data.name, data.size))
    }

    /** Shows a file's preview over the list, or with null takes it away. */
    private fun showPreview(preview: DrivePreviewFragment?) {
        val container = findViewById<View>(R.id.folder_manage_preview)
        val transaction = supportFragmentManager.beginTransaction()
        if (preview != null) transaction.replace(R.id.folder_manage_preview, preview, PREVIEW_TAG)
        else supportFragmentManager.findFragmentByTag(PREVIEW_TAG)?.let { transaction.remove(it) }
        // commitNow attaches or removes the preview right away, before the container's visibility
        // changes.
        transaction.commitNow()
        container.visibility = if (preview != null) View.VISIBLE else View.GONE
    }

    override fun onBack() {
        // With nothing opened, back leaves the page.
        if (opened.isEmpty()) return finish()
        if (opened.removeLast().fileType == FileType.FILE) showPreview(null)
        showTitle()
        presenter.syncFolder(opened.lastOrNull()?.key ?: params.folderKey, null)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = onBack()

    override fun showActions(isDownload: Boolean, extraAction: IActionTitlebar.Action) {
        val actions = findViewById<LinearLayout>(R.id.folder_manage_actions)
        actions.removeAllViews()
        val size = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        actions.addView(action(getString(R.string.folder_manage_download), isDownload) { download() }, size)
        // Each button gets its own layout params, copied from the first button's. The extra action
        // is always enabled.
        actions.addView(action(extraAction.getText(), true) { extraAction.performAction(it) }, LinearLayout.LayoutParams(size))
    }

    private fun action(text: String, enabled: Boolean, onClick: (View) -> Unit) = TextView(this).apply {
        this.text = text
        // A disabled view does not run its click listener, so a disabled download does nothing.
        isEnabled = enabled
        setPadding(24, 0, 24, 0)
        gravity = android.view.Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, if (enabled) R.color.primary_pri_500 else R.color.folder_manage_action_disabled))
        setOnClickListener(onClick)
    }

    /** Downloads the files shown, each into the drive SDK's download folder. */
    private fun download() {
        // Only the shown items the presenter allows to be selected are downloaded. The toast
        // reports how many were requested.
        val files = (presenter.view as FileListView).items.filter { presenter.canSelect(it) }
        ClaymoreServiceLoader.loadFirst(DriveSdkService::class.java).createDownloadTasks(files.map { DownloadRequestInfo(it.previewId, "") })
        Toast.makeText(this, getString(R.string.folder_manage_downloaded, files.size), Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // The presenter is not set when onCreate finished early, so it is only destroyed when
        // initialized.
        if (::presenter.isInitialized) presenter.destroy()
        super.onDestroy()
    }

    companion object {
        /** The extra that FolderManageLauncher puts the launch params under. */
        const val EXTRA_LAUNCH_PARAMS = "extra.launch.params"
        /**
         * The tag is how the preview is found again when it is removed.
         */
        private const val PREVIEW_TAG = "drive_preview"
    }
}
