/*
 * A participant's role: ordinary participant or webinar attendee.
 */
package com.ss.android.vc.entity;

public enum ParticipantMeetingRole {
    PARTICIPANT, WEBINAR_ATTENDEE
}
