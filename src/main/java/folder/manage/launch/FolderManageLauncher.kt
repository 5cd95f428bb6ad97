/*
 * Opens the folder management screen: launch logs the entry, builds an explicit Intent for
 * FolderManageActivity, attaches the launch parameters as an extra and starts it from the given
 * context.
 */
package folder.manage.launch

import android.content.Context
import android.content.Intent
import com.ss.android.lark.filedetail.dto.FolderManageLaunchParams
import com.ss.android.lark.filedetail.impl.folder.manage.page.FolderManageActivity
import com.ss.android.lark.log.Log
import report.ErrorReporter

object FolderManageLauncher {

    private const val TAG = "FolderManageLauncher"

    private const val EXTRA_LAUNCH_PARAMS = "extra.launch.params"

    @JvmStatic
    fun launch(context: Context, params: FolderManageLaunchParams) {
        // Runs on every launch, before logging and starting the activity, with a fixed module
        // path, class name and marker string.
        ErrorReporter.report("modules/biz/core/file-detail-new/", "FolderManageLauncher", "21")
        Log.i(TAG, "enter FolderManageActivity page")
        val intent = Intent(context, FolderManageActivity::class.java)
        // This overload only compiles if FolderManageLaunchParams is Serializable or Parcelable;
        // the activity must read it back under the same key.
        intent.putExtra(EXTRA_LAUNCH_PARAMS, params)
        context.startActivity(intent)
    }

}
