package fc0

/** Hears a document's settings change. */
interface SettingsListener
