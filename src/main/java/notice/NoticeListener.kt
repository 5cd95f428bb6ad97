package notice

import com.ss.android.vc.entity.PanelistPermission
import com.ss.android.vc.entity.ParticipantMeetingRole
import reactionmodel.ReactionItem

/**
 * Told of each reaction that the meeting's server takes, and of changes to who may send reactions
 * and messages; a listener overrides what it follows.
 */
interface NoticeListener {
    fun onReaction(item: ReactionItem) {}

    fun onReactionPermissionUpdate(participantAllowed: Boolean, audienceAllowed: Boolean, roleChanged: Boolean, role: ParticipantMeetingRole) {}

    fun onMessagePermissionUpdate(participantAllowed: Boolean, audienceAllowed: Boolean, roleChanged: Boolean, role: ParticipantMeetingRole,
                                  sendMessageButtonStatus: PanelistPermission.MessageButtonStatus) {}
}
