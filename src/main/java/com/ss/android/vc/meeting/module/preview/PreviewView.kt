package com.ss.android.vc.meeting.module.preview

/**
 * A pre-join preview screen, driven by its delegate [D].
 */
interface PreviewView<D : PreviewView.Delegate> {
    /** What the preview screen asks of the meeting it previews. */
    interface Delegate
}
