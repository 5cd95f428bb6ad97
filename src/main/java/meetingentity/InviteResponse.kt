package meetingentity

/**
 * The server's answer to an invite: how many it newly invited.
 */
class InviteResponse(val invitedCount: Int)
