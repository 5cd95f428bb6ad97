package dialog

/**
 * The meeting's dialogs.
 */
object MeetingDialogs {
interface Listener
}
