package meetingentity

/**
 * The result of an invite as the dialog shows it: whether it went out, and why not.
 */
class InviteResult(val success: Boolean, val message: String?)
