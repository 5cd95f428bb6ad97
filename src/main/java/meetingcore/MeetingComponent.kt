package meetingcore

/**
 * The meeting-scoped container of services.
 */
interface MeetingComponent
