package meetingmenu

/**
 * The state of the meeting AI menu: whether it is open and what its entry shows.
 */
class MeetingMenuState
