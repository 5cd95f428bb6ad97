package meetingstate

/**
 * The sharing in a meeting (screen, whiteboard, documents); its listeners hear it change.
 */
interface SharingController {
    interface Listener
}
