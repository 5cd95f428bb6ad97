package com.ss.android.vc.meeting.module.meetingdialog.pstn

/**
 * The PSTN invite contract: the states of an invite by phone.
 */
interface IPstnInviteContract {
    enum class InviteState { EDITING, INVITING, INVITED, FAILED }
}
