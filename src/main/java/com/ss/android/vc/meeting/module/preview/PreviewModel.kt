package com.ss.android.vc.meeting.module.preview

/**
 * The state of a meeting's pre-join preview, answered by its delegate [D].
 */
interface PreviewModel<D : PreviewModel.Delegate> {
    /** What the preview asks of the meeting it previews. */
    interface Delegate
}
