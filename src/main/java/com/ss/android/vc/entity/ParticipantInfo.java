package com.ss.android.vc.entity;

/**
 * What the meeting knows of one participant beside its user: the name that the meeting shows for
 * it.
 */
public class ParticipantInfo {
    private final Participant participant;
    private final String name;

    public ParticipantInfo(Participant participant, String name) {
        this.participant = participant;
        this.name = name;
    }

    public Participant getParticipant() {
        return participant;
    }

    public String getName() {
        return name;
    }
}
