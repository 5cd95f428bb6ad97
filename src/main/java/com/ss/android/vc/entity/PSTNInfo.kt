package com.ss.android.vc.entity

/**
 * A phone number invited to a meeting: the number, its main-line address, the kind of participant
 * it joins as and the name to show.
 */
class PSTNInfo(val mainAddress: String?, val subAddress: String?, val participantType: ParticipantType?, val displayName: String?)
