package recording

/**
 * Recording requests of meetings.
 */
interface RecordingService
