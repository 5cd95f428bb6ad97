/*
 * Builds the other-settings dialog's content and holds two device settings in memory while the
 * dialog is open. The check boxes change only these local copies, which are read when the object
 * is made. onDismiss writes both copies back, so a change reaches VcSettingHelper only when
 * onDismiss is called.
 */
package vc.meeting.preview

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.setting.settingdialog.VcSettingHelper

/**
 * The content of the preview's other-settings dialog: a back button and the meeting settings kept
 * on the device (chimes, calendar reminders). What is switched is kept when the dialog closes.
 */
class CalcScrollPosConf(private val activity: Activity, private val dependency: GalleryPresenter?, private val dialog: OtherSettingDialog) {
    /**
     * Read once when the object is made; later changes made elsewhere are not seen.
     */
    private var chimes = VcSettingHelper.isPlayChimesEnabled()
    private var calendarNotification = VcSettingHelper.isCalendarNotificationEnabled()

    fun createView(): View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(32, 32, 32, 32)
        addView(TextView(activity).apply {
            id = R.id.vc_other_setting_back
            setText(R.string.vc_tab_detail_back)
            // Back only dismisses the dialog; the values are saved only by onDismiss.
            setOnClickListener { dialog.dismiss() }
        })
        addView(TextView(activity).apply { setText(R.string.vc_other_settings_title) })
        addView(CheckBox(activity).apply {
            id = R.id.vc_other_setting_chimes
            setText(R.string.vc_other_settings_chimes)
            isChecked = chimes
            setOnCheckedChangeListener { _, checked -> chimes = checked }
        })
        addView(CheckBox(activity).apply {
            id = R.id.vc_other_setting_calendar
            setText(R.string.vc_other_settings_calendar)
            isChecked = calendarNotification
            setOnCheckedChangeListener { _, checked -> calendarNotification = checked }
        })
    }

    fun onDismiss() {
        // Both values are written, whether or not they were changed.
        VcSettingHelper.setPlayChimes(chimes)
        VcSettingHelper.setCalendarNotification(calendarNotification)
    }
}
