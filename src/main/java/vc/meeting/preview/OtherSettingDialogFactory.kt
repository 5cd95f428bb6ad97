/*
 * Builds the other-settings dialog for an activity and returns it as a MeetingBaseDialog.
 */
package vc.meeting.preview

import android.app.Activity
import com.ss.android.vc.meeting.basedialog.MeetingBaseDialog

object OtherSettingDialogFactory {
    fun createDialog(activity: Activity, viewDependency: GalleryPresenter?): MeetingBaseDialog {
        return OtherSettingDialog(activity, viewDependency)
    }
}
