package com.ss.android.vc.module.inmeeting.shaderdivider

import android.view.View
import android.widget.PopupMenu
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.audio.AudioType
import com.ss.android.vc.meeting.module.audio.MeetingAudioManager
import com.ss.android.vc.meeting.module.hideNonVideo.HideNonVideoControlImpl

/**
 * The divider between the shared content and the gallery, with its menus: the menu turns hiding the
 * participants without video on or off, the popup switches between the grid and the speaker view.
 * The bottom bar's menus move the audio between the speaker and the receiver, lower a raised hand,
 * and switch the layout.
 */
class ShaderDividerView(private val rootControl: RootControl) {

    fun showMenu(anchor: View, isImmersed: Boolean) {
        val hideNonVideo = rootControl.hideNonVideoControl as? HideNonVideoControlImpl ?: return
        val enabled = hideNonVideo.isHideNonVideoEnabled()
        show(anchor, if (enabled) R.string.vc_gallery_show_non_video else R.string.vc_gallery_hide_non_video) {
            hideNonVideo.setHideNonVideoEnabled(!enabled)
        }
    }

    fun showPopup(anchor: View, isImmersed: Boolean) {
        val meetingControl = rootControl.meetingControl ?: return
        show(anchor, R.string.vc_gallery_switch_view) { meetingControl.toggleView() }
    }

    fun showAudioMenu(anchor: View) {
        val control = rootControl.audioVideoControl ?: return
        val speakerOn = MeetingAudioManager.getInstance().type == AudioType.Speaker
        show(anchor, if (speakerOn) R.string.vc_audio_receiver else R.string.vc_audio_speaker) { control.setSpeakerRoute(!speakerOn) }
    }

    fun showRaiseHandMenu(anchor: View) {
        val handsUp = rootControl.handsUpControl ?: return
        show(anchor, R.string.vc_lower_hand) { handsUp.onHandsDown() }
    }

    fun showLayoutMenu(anchor: View) = showPopup(anchor, false)

    private fun show(anchor: View, item: Int, onClick: () -> Unit) {
        PopupMenu(anchor.context, anchor).apply {
            menu.add(item)
            setOnMenuItemClickListener { onClick(); true }
            show()
        }
    }
}
