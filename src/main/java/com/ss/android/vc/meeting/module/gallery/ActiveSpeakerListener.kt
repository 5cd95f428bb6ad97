/*
 * Handles active-speaker change events by updating the gallery's speaker name label, limited to
 * one update per 300 ms. On a start-speaking event it looks up the participant by join id through
 * the gallery control's meeting session. It then passes that participant, a display name and
 * cached user info to ParticipantUtil.fetchParticipantName, with a SpeakerNameCallback bound to
 * the same participant. On a stop-speaking event it clears the label.
 */
package com.ss.android.vc.meeting.module.gallery

import com.ss.android.vc.meeting.utils.ActiveSpeakerCalculator
import com.ss.android.vc.meeting.utils.ParticipantUtil

class ActiveSpeakerListener(
    private val galleryViewControl: GalleryViewControl,
) : ActiveSpeakerCalculator.ActiveSpeakerListener {
    override fun onActiveSpeakerChanged(asRtcJoinId: String, isSpeaking: Boolean) {
        // Skipped while the speaker name view exists but is hidden; updates at most once every 300 ms
        if ((galleryViewControl.getSpeakerNameView()?.isShown != false) &&
            System.currentTimeMillis() - galleryViewControl.getLastSpeakerChangeTime() >= 300L
        ) {
            // The timestamp is stored before either branch runs, so a stop-speaking event also
            // uses up the window: with a change at t=1000, an event at t=1250 is dropped (250 <
            // 300) and one at t=1300 passes.
            galleryViewControl.setLastSpeakerChangeTime(System.currentTimeMillis())
            if (isSpeaking) {
                // Display name derived from the join id; it is handed to fetchParticipantName
                // together with the participant found below.
                val speakerName = ParticipantUtil.getSpeakerDisplayName(
                    asRtcJoinId,
                    galleryViewControl.getGalleryControl()?.getMeetingComponent()
                )
                // Null when any link in the chain (control, session, data, info, or the join-id
                // lookup) is absent; the null participant is still passed on below.
                val speaker =
                    galleryViewControl.getGalleryControl()?.getMeetingComponent()?.getMeetingData()
                        ?.getMeetingInfo()?.getParticipantByJoinId(asRtcJoinId)
                // Cached user info for the speaker, taken from the gallery control and given to
                // the name fetch beside the participant.
                val cacheUser = galleryViewControl.getGalleryControl()?.getParticipantUser(speaker)
                // The callback stores the speaker it was created for and ignores any resolved name
                // whose participant does not match it.
                ParticipantUtil.fetchParticipantName(
                    galleryViewControl.getGalleryControl()?.getMeetingComponent()
                        ?.getUserComponentHolder()?.getUserComponentContext(),
                    galleryViewControl.getGalleryControl()?.getMeetingComponent()?.getMeetingId(),
                    speaker,
                    speakerName,
                    cacheUser,
                    SpeakerNameCallback<Any>(speaker, galleryViewControl)
                )
            } else {
                // Stop-speaking sets an empty name rather than leaving the previous speaker's
                // label in place.
                galleryViewControl.setSpeakerName("")
            }
        }
    }
}
