package com.ss.android.vc.meeting.utils

/**
 * Works out who is speaking in a meeting; its listeners hear the speaker change.
 */
interface ActiveSpeakerCalculator {
    interface ActiveSpeakerListener
}
