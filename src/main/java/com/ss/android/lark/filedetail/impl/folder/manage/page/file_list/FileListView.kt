/*
 * Shows a folder's files for the folder-manage page as a list or a three-column grid, and switches
 * between the list, a loading spinner and a text view that holds the empty message or an error
 * hint. setViewDelegate must run before create and before the title-bar action is used, because
 * the layout choice and the action both read the delegate, which stores the chosen view type.
 * After create the spinner shows until showFiles or showError replaces it. A tap on the text shows
 * the spinner again and asks the delegate to refresh, and a tap on an item goes to the dependency.
 */
package com.ss.android.lark.filedetail.impl.folder.manage.page.file_list

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.filedetail.dto.FolderManageLaunchParams
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FileType
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.ui.IActionTitlebar
import folder.manage.holder.FolderViewHolder
import foldermodel.FileItem

/**
 * The file list of the folder-manage page: the items as a list or a grid, a loading spinner, and a
 * text when there is nothing (or an error) to show; a tap on the text loads again.
 */
class FileListView(
    private val context: Context,
    private val dependency: FileListDependency,
    private val launchParams: FolderManageLaunchParams
) : FileListViewContract {
    /**
     * Late-initialised, so reading it before setViewDelegate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var delegate: FileListViewContract.FileListViewDelegate
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.folder_manage_file_list, null)
    private val recycler: RecyclerView = rootView.findViewById(R.id.file_list_recycler)
    private val loading: ProgressBar = rootView.findViewById(R.id.file_list_loading)
    private val empty: TextView = rootView.findViewById(R.id.file_list_empty)
    /**
     * The files the adapter draws; only showFiles replaces it, and other code may read it but not
     * set it.
     */
    var items: List<FileItem> = emptyList()
        private set

    /**
     * Title-bar action that flips between list and grid; its text names the mode a tap switches
     * to, so in list mode it shows the grid label.
     */
    private val switchViewType = object : IActionTitlebar.Action {
        override fun getText(): String = context.getString(
            if (delegate.getViewType() == VIEW_TYPE_LIST) R.string.folder_manage_view_grid else R.string.folder_manage_view_list)

        override fun performAction(view: View) {
            // The new type is stored in the delegate first, so applyViewType and getText both read
            // the flipped value.
            delegate.setViewType(if (delegate.getViewType() == VIEW_TYPE_LIST) VIEW_TYPE_GRID else VIEW_TYPE_LIST)
            applyViewType()
            if (view is TextView) view.text = getText()
        }
    }

    override fun setViewDelegate(viewDelegate: FileListViewContract.FileListViewDelegate) {
        delegate = viewDelegate
    }

    override fun create() {
        recycler.adapter = Adapter()
        applyViewType()
        // Retrying from the empty or error text: the spinner shows until the delegate's refresh
        // ends in showFiles or showError.
        empty.setOnClickListener {
            setVisibility(isRecyclerViewVisible = false, isLoadingViewVisible = true, isEmptyViewVisible = false)
            delegate.onRefresh()
        }
        setVisibility(isRecyclerViewVisible = false, isLoadingViewVisible = true, isEmptyViewVisible = false)
    }

    override fun destroy() {}

    private fun applyViewType() {
        // Swapping the layout manager re-lays out the same adapter; GRID_SPAN gives three columns.
        recycler.layoutManager = if (delegate.getViewType() == VIEW_TYPE_GRID) GridLayoutManager(context, GRID_SPAN) else LinearLayoutManager(context)
    }

    override fun setVisibility(isRecyclerViewVisible: Boolean, isLoadingViewVisible: Boolean, isEmptyViewVisible: Boolean) {
        recycler.visibility = if (isRecyclerViewVisible) View.VISIBLE else View.GONE
        loading.visibility = if (isLoadingViewVisible) View.VISIBLE else View.GONE
        empty.visibility = if (isEmptyViewVisible) View.VISIBLE else View.GONE
    }

    override fun setDownloadEnabled(downloadEnabled: Boolean) = dependency.showActions(downloadEnabled, switchViewType)

    override fun showFiles(files: List<FileItem>?) {
        items = files.orEmpty()
        recycler.adapter?.notifyDataSetChanged()
        // Puts the empty message back, because showError may have left its hint in the same view.
        empty.setText(R.string.folder_manage_empty)
        // Exactly one of the list and the empty text shows; for example, zero files or null leave
        // only the empty text visible.
        setVisibility(isRecyclerViewVisible = items.isNotEmpty(), isLoadingViewVisible = false, isEmptyViewVisible = items.isEmpty())
    }

    /**
     * Hides only the spinner; the list and the text keep their visibility.
     */
    override fun hideLoading() {
        loading.visibility = View.GONE
    }

    override fun showError(code: Int, hint: String) {
        empty.text = hint
        setVisibility(isRecyclerViewVisible = false, isLoadingViewVisible = false, isEmptyViewVisible = true)
    }

    private inner class Adapter : RecyclerView.Adapter<FolderViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.folder_manage_file_item, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            val item = items[position]
            val folder = item.fileType == FileType.FOLDER
            holder.itemView.findViewById<View>(R.id.file_item_icon)
                .setBackgroundColor(ContextCompat.getColor(context, if (folder) R.color.folder_manage_folder else R.color.folder_manage_file))
            holder.itemView.findViewById<TextView>(R.id.file_item_name).text = item.name
            // Folders get a blank size; files get a short, readable form of their byte count from
            // the platform formatter.
            holder.itemView.findViewById<TextView>(R.id.file_item_size).text = if (folder) "" else Formatter.formatShortFileSize(context, item.size)
            // The listener captures the item at this position, so rebinding a recycled holder
            // replaces the listener.
            holder.itemView.setOnClickListener { dependency.onItemClick(item) }
        }
    }

    companion object {
        const val VIEW_TYPE_LIST = 0
        const val VIEW_TYPE_GRID = 1
        private const val GRID_SPAN = 3
    }
}
