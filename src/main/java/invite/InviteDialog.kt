package invite

/**
 * The dialog that invites people to the meeting.
 */
class InviteDialog {
    interface Listener
}
