/*
 * Receives a resolved participant name and stores it as the gallery's speaker name, but only when
 * the participant matches the one this callback was created for. Results that arrive for another
 * participant are dropped.
 */
package com.ss.android.vc.meeting.module.gallery

import android.util.Pair
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.meeting.utils.ParticipantUtil
import ht6.HandsUpCallback

internal class SpeakerNameCallback<Data>(
    private val participant: Participant?,
    private val galleryViewControl: GalleryViewControl,
) : HandsUpCallback<Pair<Participant, String>> {
    fun onNameResolved(pair: Pair<Participant, String>) {
        if (ParticipantUtil.isSameParticipant(pair.first, participant)) {
            // Only the name string is stored; the participant in the pair is used only for the
            // match.
            galleryViewControl.setSpeakerName(pair.second)
        }
    }

    override fun onSuccess(data: Pair<Participant, String>) {
        onNameResolved(data)
    }
}
