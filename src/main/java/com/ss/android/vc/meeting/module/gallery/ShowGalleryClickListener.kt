/*
 * Singleton click listener for the gallery layout that only reports a Blank meeting operation,
 * tagged with the gallery log tag, without changing any view state.
 */
package com.ss.android.vc.meeting.module.gallery

import android.view.View
import com.ss.android.vc.framework.ui.immersed.MeetingOperation
import com.ss.android.vc.framework.ui.immersed.MeetingOperationReporter

internal object ShowGalleryClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        MeetingOperationReporter.report(
            MeetingOperation.Blank,
            "${GalleryViewControl.getLogTag()},showGallery,galleryLayout,onClick"
        )
    }
}
