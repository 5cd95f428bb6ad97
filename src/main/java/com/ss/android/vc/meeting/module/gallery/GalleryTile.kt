package com.ss.android.vc.meeting.module.gallery

import com.ss.android.vc.entity.Participant

/**
 * One participant's tile in the gallery: the participant and its place among the shown ones.
 */
class GalleryTile(val participant: Participant, val position: Int) {
    val key: String get() = GalleryControl.keyOf(participant)
}
