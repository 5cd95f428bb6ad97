/*
 * Defines a controller contract for mic clicks and for mic, rooms audio-mode, enabled, forbidden
 * and busy updates, and accepts another nullable ImmersedController through attachController.
 */
package com.ss.android.vc.ui.inmeeting.immersed

import com.ss.vc.entity.callme.CallMeAudioMode

interface ImmersedController {

    fun attachController(controller: ImmersedController?)

    fun onRoomsMicClicked(clickRoomsMic: Boolean)

    fun updateMicState(isGranted: Boolean, isMute: Boolean, isPadForbidden: Boolean,
                       roomsRtcJoinId: String?, roomsMicEnable: Boolean?, roomsMicMute: Boolean?)

    /**
     * mode is an Int limited by the CallMeAudioMode annotation.
     */
    fun updateRoomsAudioMode(@CallMeAudioMode mode: Int, roomsRtcJoinId: String?, roomsMicEnable: Boolean?,
                        roomsMicMute: Boolean?)

    fun setEnabled(isEnabled: Boolean)

    fun setForbidden(isForbidden: Boolean)

    fun setBusy2(isBusy: Boolean)
}
