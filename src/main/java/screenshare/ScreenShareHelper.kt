package screenshare

/**
 * Helps share this device's screen in a meeting.
 */
interface ScreenShareHelper
