package attendee

/** A person whose time is being arranged; their primary calendar is [calendarId]. */
data class AttendeeHolder(val chatterId: String, val name: String) {
    val calendarId: String
        get() = chatterId
}
