/*
 * Builds one analytics event about the outcome of a settings sync and sends it through
 * EventTracker. reportSyncUpdate logs and marks its location before and after the send. A
 * successful update adds the sync cost and the added and removed key summaries taken from
 * changedKeyMap; a failed one carries only the success flag and the scene.
 */
package app.setting

import com.ss.android.lark.log.Log
import org.json.JSONObject
import report.ErrorReporter
import tracker.EventTracker

/**
 * Monitor Domain-specific Data Tracking for App Settings.
 */
object AppSettingTracker {

    fun reportSyncUpdate(
        scene: Int,
        updateSuccess: Boolean,
        syncCost: Long?,
        changedKeyMap: Map<String, String>?
    ) {
        ErrorReporter.markLocation("modules/platform/larksetting/", TAG, "27")
        Log.i(TAG, "reportSyncUpdate start, scene: $scene, updateSuccess: $updateSuccess, syncCost: $syncCost, changedKeyMap: $changedKeyMap")
        val params = JSONObject()
        if (updateSuccess) {
            params.put(KEY_UPDATE_SUCCESS, updateSuccess)
            params.put(KEY_SCENE, scene)
            // With org.json, putting a null value drops the field, so a null syncCost, a null
            // changedKeyMap or a missing map entry leaves that field out of the event.
            params.put(KEY_SYNC_COST, syncCost)
            params.put(KEY_ADDED_KEYS, changedKeyMap?.get(ADDED_KEYS))
            params.put(KEY_REMOVED_KEYS, changedKeyMap?.get(REMOVED_KEYS))
        } else {
            params.put(KEY_UPDATE_SUCCESS, updateSuccess)
            params.put(KEY_SCENE, scene)
        }
        EventTracker.getInstance().sendEvent(KEY_EVENT_SYNC_UPDATE, params)
        ErrorReporter.markLocation("modules/platform/larksetting/", TAG, "40")
        Log.i(TAG, "reportSyncUpdate finish, scene: $scene, updateSuccess: $updateSuccess, syncCost: $syncCost, changedKeyMap: $changedKeyMap")
    }

    private const val TAG = "AppSettingTracker"
    private const val KEY_EVENT_SYNC_UPDATE = "fg_sync_update"
    private const val KEY_UPDATE_SUCCESS = "update_success"
    private const val KEY_SCENE = "scene"
    private const val KEY_SYNC_COST = "sync_cost"
    private const val KEY_ADDED_KEYS = "added_keys"
    private const val KEY_REMOVED_KEYS = "removed_keys"
    /**
     * These are lookup keys into changedKeyMap. They are separate from the KEY_ event field names
     * above even though the strings match.
     */
    private const val ADDED_KEYS = "added_keys"
    private const val REMOVED_KEYS = "removed_keys"
}
