package vc.meeting.preview

import android.app.Activity
import com.ss.android.vc.meeting.basedialog.BaseMeetingDialog

object OtherSettingDialogFactory {
    /**
     * Returns the base dialog type, so callers do not depend on OtherSettingDialog.
     */
    fun createDialog(activity: Activity, viewDependency: GalleryPresenter?): BaseMeetingDialog {
        return OtherSettingDialog(activity, viewDependency)
    }
}
