package com.ss.android.vc.meeting.module.subtitle.base

import com.ss.android.vc.entity.subtitle.VideoChatSubtitleSetting
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitleView

/**
 * A subtitle module's presenter: its control is the subtitles' model, which holds the meeting's
 * subtitle settings.
 */
abstract class SubtitleBasePresenter<M : SubtitleView, V, R>(control: M, viewControl: V?, router: R) :
    MvpPresenter<M, V, R>(control, viewControl, router) {

    fun getSubtitleInfo(): VideoChatSubtitleSetting.SubtitleInfo? = control.getSubtitleInfo()
}
