package com.ss.android.vc.meeting.module.lobby.pb

/**
 * Stands in for the native client core's protobuf message of a participant waiting in a meeting's
 * lobby.
 */
class VCLobbyParticipant
