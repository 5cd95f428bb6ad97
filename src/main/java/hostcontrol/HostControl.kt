package hostcontrol

/**
 * The host's control of the meeting.
 */
interface HostControl {
interface IHostControlListener
}
