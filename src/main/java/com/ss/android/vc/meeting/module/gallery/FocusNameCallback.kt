/*
 * Receives a resolved participant name and shows it in the speaker name view as a focus-video
 * label, but only when the result belongs to the participant this callback was created for. After
 * setting the text it asks the gallery to update its focus layout.
 */
package com.ss.android.vc.meeting.module.gallery

import android.util.Pair
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.meeting.utils.ParticipantUtil
import ht6.HandsUpCallback

internal class FocusNameCallback<Data>(
    private val participant: Participant?,
    private val galleryViewControl: GalleryViewControl,
) : HandsUpCallback<Pair<Participant, String>> {
    fun onNameResolved(pair: Pair<Participant, String>) {
        if (ParticipantUtil.isSameParticipant(pair.first, participant)) {
            // The name is inserted into the localized template under its "name" key; a null view
            // skips the text but the layout update below still runs.
            galleryViewControl.getSpeakerNameView()?.text = UIHelper.mustacheFormat(
                R.string.View_MV_FocusVideoName_Icon,
                "name",
                pair.second
            )
            // Runs after the text is set, so the layout pass sees the new label.
            galleryViewControl.updateFocusLayout()
        }
    }

    override fun onSuccess(data: Pair<Participant, String>) {
        onNameResolved(data)
    }
}
