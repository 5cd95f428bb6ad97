package com.ss.android.vc.entity;

/**
 * A participant's role in an interview meeting; other meetings have none.
 */
public enum ParticipantRole {
    INTERVIEWER, INTERVIEWEE
}
