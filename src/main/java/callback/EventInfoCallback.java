package callback;

/** The invitees and the location of the calendar event in a draft. */
public interface EventInfoCallback {
    void onEventInfo(String displayRequiredAttendees, String locationText);
}
