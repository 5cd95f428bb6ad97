package com.ss.android.vc.meeting.module.tab3.detail

import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.tab.VCTabListItem
import java.io.Serializable

/**
 * What the meeting tab's detail page is opened for: the meeting (its tab id), and what the tab's
 * row knew of it.
 */
class VCTabDetailEntryParam(
    val tabId: String,
    val meetingNo: String? = null,
    val roomId: String? = null,
    val phoneType: VCTabListItem.PhoneType = VCTabListItem.PhoneType.MEETING,
    val enterpriseType: VCTabListItem.EnterpriseType = VCTabListItem.EnterpriseType.NONE,
    val participantType: ParticipantType = ParticipantType.LARK_USER,
    val link: String? = null,
    val isFollowing: Boolean = false,
) : Serializable
