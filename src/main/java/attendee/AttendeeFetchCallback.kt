/*
 * Receives the attendees that a fetch found, or the error that ended it.
 */
package attendee

import com.larksuite.framework.callback.Entity.ErrorResult

interface AttendeeFetchCallback {
    fun onAttendeesFetched(attendees: ArrayList<AttendeeHolder>)
    fun onError(err: ErrorResult)
}
