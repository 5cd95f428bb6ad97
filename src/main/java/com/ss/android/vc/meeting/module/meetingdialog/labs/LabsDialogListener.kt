package com.ss.android.vc.meeting.module.meetingdialog.labs

import android.view.View
import com.ss.android.vc.entity.ParticipantRole
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.statistics.event.EventRepository
import meetingstate.CallMeStateHolder

/**
 * What the labs dialog (background blur, mirroring, effects) asks of the meeting: who the self
 * participant is, the camera's render view, and the effects it applies.
 */
interface LabsDialogListener {
    val participantRole: ParticipantRole?
    val creatingId: String?
    val eventRepo: EventRepository?
    val meetingSource: VideoChat.MeetingSource?
    val videoChat: VideoChat?
    val isOpen: Boolean
    val shareState: CallMeStateHolder?
    val userId: String?
    val isLocalRecording: Boolean

    fun stopPreview()

    fun unbindRenderView(view: View)

    fun createRenderView(useSurface: Boolean): View?

    fun enableBackgroundBlur(enabled: Boolean)

    fun applyEffect(resPath: String?, resId: String?, panel: String?, category: String?, tagNums: Int, params: IntArray?,
                    tags: Array<String?>?, effectType: Int, contextId: String?)

    fun cancelEffect(panel: String?)

    fun setMirror(isMirrorSwitchOn: Boolean)

    fun setToken(tokenStr: String)

    fun initView()

    fun attachView(view: View)

    fun setBackgroundImage(name: String?)
}
