package datacontrol

/**
 * The data of the content shared in a meeting.
 */
interface MeetingDataControl : InternalDataControl
