package vc.meeting.preview

import com.ss.android.vc.meeting.module.mvp.MeetingMvpView

/**
 * The preview screen as the other-settings dialog's view dependency.
 */
interface GalleryPresenter : MeetingMvpView
