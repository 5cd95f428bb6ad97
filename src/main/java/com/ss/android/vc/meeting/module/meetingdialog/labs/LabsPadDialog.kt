package com.ss.android.vc.meeting.module.meetingdialog.labs

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.basedialog.MeetingBaseDialog

/**
 * The labs dialog: blur the camera's background, and mirror the self participant's video.
 */
class LabsPadDialog(activity: Activity, private var listener: LabsDialogListener) : MeetingBaseDialog(activity) {
    private var blur = false
    private var mirror = true

    override fun createContentView(): View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(32, 32, 32, 32)
        addView(CheckBox(activity).apply {
            setText(R.string.vc_labs_blur)
            isChecked = blur
            setOnCheckedChangeListener { _, checked -> blur = checked; listener.enableBackgroundBlur(checked) }
        })
        addView(CheckBox(activity).apply {
            setText(R.string.vc_labs_mirror)
            isChecked = mirror
            setOnCheckedChangeListener { _, checked -> mirror = checked; listener.setMirror(checked) }
        })
    }

    fun reshow(showTime: Long, listener: LabsDialogListener) {
        this.listener = listener
        show(showTime)
    }

    fun dismissDialog() = dismiss()
}
