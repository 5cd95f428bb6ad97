package foldertrack

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** Tracks the folder-manage page: a folder opened, and the view type it shows. */
object FolderTracker {
    @JvmStatic
    fun trackFolderOpen(sourceId: String, sourceType: Int, folderId: Long) {
        Statistics.sendEvent("folder_manage_open", JSONObject().put("source_id", sourceId).put("source_type", sourceType).put("folder_id", folderId))
    }

    @JvmStatic
    fun trackViewType(sourceId: String, viewType: Int, sourceType: Int) {
        Statistics.sendEvent("folder_manage_view_type", JSONObject().put("source_id", sourceId).put("view_type", viewType).put("source_type", sourceType))
    }
}
