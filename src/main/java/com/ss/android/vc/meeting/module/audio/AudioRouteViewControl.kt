package com.ss.android.vc.meeting.module.audio

import android.app.Activity
import android.app.AlertDialog
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.AudioDevice
import com.ss.android.vc.meeting.framework.meeting.ByteRtc
import meetingstate.CallMeStateHolder

/**
 * The audio route menu of the bottom bar: it offers the speaker and the receiver, and hands the
 * chosen one to its callback. While disabled it doesn't show.
 */
class AudioRouteViewControl(
    private val dependency: Dependency,
    private val audioManager: MeetingAudioManager,
    private val callback: AudioRouteCallback
) {
    /** What the menu reads of the meeting. */
    interface Dependency {
        val windowMode: Int?
        val rtcHandle: ByteRtc?
        val renderName: String?
        val roomId: String?
        val isLocalRecording: Boolean
        val isOnTheCall: Boolean
        val isCameraEnabled: Boolean
        val meetingId: String?
        val shareState: CallMeStateHolder?
    }

    /** Told the device chosen, and asked to mute or unmute the speaker. */
    interface AudioRouteCallback {
        fun onAudioDeviceSelected(device: AudioDevice)

        fun switchAudioMute(autoMute: Boolean)
    }

    /** Hears the menu show and each choice in it. */
    interface Listener {
        fun onShow()

        fun onAction(action: String)
    }

    private var listener: Listener? = null
    private var dialog: AlertDialog? = null
    private var enabled = true
    private var mutedFrom: AudioType? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun show(activity: Activity?) {
        if (activity == null || !enabled || !dependency.isOnTheCall) return
        val types = arrayOf(AudioType.Speaker, AudioType.Receiver)
        val names = arrayOf(activity.getString(R.string.vc_audio_speaker), activity.getString(R.string.vc_audio_receiver))
        dialog = AlertDialog.Builder(activity)
            .setSingleChoiceItems(names, types.indexOf(audioManager.type)) { d, which ->
                callback.onAudioDeviceSelected(device(types[which]))
                listener?.onAction(types[which].name)
                d.dismiss()
            }
            .show()
        listener?.onShow()
    }

    private fun device(type: AudioType) = if (type == AudioType.Speaker) AudioDevice.SPEAKER else AudioDevice.EARPIECE

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * An automatic mute moves the audio off the speaker onto the receiver; lifting it moves it back.
     */
    fun switchAudioMute(autoMute: Boolean) {
        if (autoMute && audioManager.type == AudioType.Speaker) {
            mutedFrom = AudioType.Speaker
            callback.onAudioDeviceSelected(AudioDevice.EARPIECE)
        } else if (!autoMute && mutedFrom != null) {
            callback.onAudioDeviceSelected(device(mutedFrom!!))
            mutedFrom = null
        }
    }

    fun release() {
        dismiss()
        listener = null
    }
}
