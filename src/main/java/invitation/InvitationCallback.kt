package invitation

/**
 * Hears how an invitation went.
 */
interface InvitationCallback
