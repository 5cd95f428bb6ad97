/*
 * Defines the immersed view contract and a nested presenter contract that declares the same
 * setters as the view, except setImmersedPadPermission.
 */
package com.ss.android.vc.ui.inmeeting.immersed

import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

interface ImmersedView : MvpBaseView {
    fun setVisible(visible: Boolean)
    fun setController(controller: ImmersedController?)
    fun setParticipantRole(role: ParticipantMeetingRole, isPadForbidden: Boolean)
    fun updatePermissions(allow: Boolean, isAudioMuted: Boolean, isPadForbidden: Boolean)
    /**
     * The parameter is named controller but takes a ScrollListener, and null is accepted.
     */
    fun setScrollListener(controller: ScrollListener?)
    /**
     * Takes the same three arguments as updatePermissions but has no presenter counterpart.
     */
    fun setImmersedPadPermission(allow: Boolean, isAudioMuted: Boolean, isPadForbidden: Boolean)
    interface ImmersedPresenter : MvpListener {

        fun setVisible(visible: Boolean)

        fun setController(controller: ImmersedController?)

        fun setParticipantRole(role: ParticipantMeetingRole, isPadForbidden: Boolean)

        fun setScrollListener(controller: ScrollListener?)

        fun updatePermissions(allow: Boolean, isAudioMuted: Boolean, isPadForbidden: Boolean)

    }
}
