/*
 * Shows a fullscreen settings dialog whose content view and dismissal are handed to a
 * CalcScrollPosConf built when the content is created. show saves the activity's status bar color
 * before recoloring the bar, and onHide restores that saved color, so show must run first for the
 * restore to use a real value.
 */
package vc.meeting.preview

import android.app.Activity
import android.view.View
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.common.utils.VCStatusBarUtils
import com.ss.android.vc.meeting.basedialog.fullscreen.FullscreenDialog
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.mvpBase.MvpBaseView2

class OtherSettingDialog(activity: Activity?, private val dependency: GalleryPresenter?) : FullscreenDialog<MvpBaseView2, MeetingMvpView>(activity, null, dependency, true) {
    private var dismissHandler: CalcScrollPosConf? = null
    /**
     * Stays -1 until show saves the activity's real color.
     */
    private var originalStatusBarColor = -1

    override fun getName(): String {
        return "other_setting"
    }

    override fun applyBaseStatusBar() {
        VCStatusBarUtils.setStatusBarColor(activity, R.color.bg_base)
    }

    override fun onDismiss() {
        dismissHandler?.onDismiss()
    }

    override fun onHide() {
        restoreStatusBarColor(originalStatusBarColor)
        VCStatusBarUtils.setTranslucent(activity, true)
    }

    override fun onShowAt(timeStamp: Long) {
        super.onShowAt(timeStamp)
        show()
    }

    override fun show() {
        // Without an activity, nothing is saved and the dialog is not shown.
        if (activity == null) return
        originalStatusBarColor = activity.window.statusBarColor
        setStatusBarColor(ColorUtils2.getColor(R.color.bg_base))
        super.show()
    }

    public override fun createContentView(activity: Activity): View? {
        // The handler gets the dependency only when it is a GalleryPresenter, and null otherwise.
        dismissHandler = if (activity != null) CalcScrollPosConf(activity, dialogDependency as? GalleryPresenter, this) else null
        return dismissHandler?.createView()
    }
}
