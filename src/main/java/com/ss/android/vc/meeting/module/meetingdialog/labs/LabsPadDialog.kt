/*
 * Builds the labs dialog's content in code: blur and mirror checkboxes that call the listener
 * directly, then the avatar panel. The panel gets this dialog as its parent context and as the
 * listener that turns chosen effects into apply or cancel calls.
 */
package com.ss.android.vc.meeting.module.meetingdialog.labs

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.ss.android.lark.saxmsa667.R
import android.content.Context
import android.widget.TextView
import com.ss.android.vc.meeting.basedialog.MeetingBaseDialog
import com.ss.android.vc.meeting.module.meetingdialog.labs.effect.EffectModel
import meeting.labs.avatar.AvatarLabsPanel
import ownership.OwnerChecker

/**
 * The labs dialog: blur the camera's background, mirror the self participant's video, and the
 * avatar panel (when the host allows avatars).
 */
class LabsPadDialog(activity: Activity, private var listener: LabsDialogListener) : MeetingBaseDialog(activity), LabsParent, LabsEffectAdapter.Listener {
    /**
     * Starting check states for each built content view: blur off, mirror on.
     */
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
        // Set on the shared LabsManager each time content is built; avatars count as allowed
        // unless the settings say false, including when the video chat or its settings are null.
        LabsManager.getInstance().ownerChecker = OwnerChecker { listener.videoChat?.videoChatSettings?.isAllowAvatar != false }
        val avatar = AvatarLabsPanel(this@LabsPadDialog, this@LabsPadDialog, LabsBuilder(AVATAR_PANEL, "selectedAnimoji"))
        addView(TextView(activity).apply { text = avatar.getTitle(activity) })
        avatar.attach(this)
    }

    override fun getContext(): Context = activity

    override fun onEffectSelected(panel: String, model: EffectModel) {
        // The disabled model cancels the panel's effect; any other is applied by its resPath and
        // id, with no tags or params.
        if (model.isDisabled) listener.cancelEffect(panel)
        else listener.applyEffect(model.resPath, model.id, panel, model.category, 0, null, null, 0, null)
    }

    /**
     * The listener is swapped first, because the checkbox handlers and effect callbacks read it
     * when they run.
     */
    fun reshow(showTime: Long, listener: LabsDialogListener) {
        this.listener = listener
        show(showTime)
    }

    fun dismissDialog() = dismiss()

    companion object {
        const val AVATAR_PANEL = "animoji"
    }
}
