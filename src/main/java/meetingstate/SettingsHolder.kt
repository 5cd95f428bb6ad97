package meetingstate

/**
 * What a meeting shares with its participants' settings pages.
 */
interface SettingsHolder
