package com.ss.android.vc.meeting.module.setting.settingdialog

/**
 * The meeting's setting dialogs.
 */
interface SettingDialog {
    /** Told when a setting the dialog changes is switched on or off. */
    fun interface OnStatusChangedListener {
        fun onStatusChanged(isOn: Boolean)
    }
}
