package calendar

/**
 * The calendar features that the video chat service offers the signed-in user.
 */
interface CalendarHelper
