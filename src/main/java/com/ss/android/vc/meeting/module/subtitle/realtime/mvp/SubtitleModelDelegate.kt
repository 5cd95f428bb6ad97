/*
 * Lists the sketch and follow operations that RealtimeSubtitlePresenter inherits. Subtitle code
 * can therefore read sketch state, show or hide the sketch, and check or stop following through
 * that same presenter reference.
 */
package com.ss.android.vc.meeting.module.subtitle.realtime.mvp

import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.android.vc.meeting.module.sketch.SketchUiType

interface SubtitleModelDelegate {
    val isSketchEnabled: Boolean

    fun refreshSketch()

    fun setFollowEnabled(isOn: Boolean)

    val sketchState: Int

    fun getSketchUiType(): SketchUiType?

    fun setSketchVisible(isShow: Boolean)

    fun isSketchLoaded(): Boolean

    fun isFollowingSpeaker(): Boolean

    fun isFollowModeOn(): Boolean

    fun isInSketch(): Boolean

    fun isPresenterSketching(): Boolean

    fun stopFollowing()

    fun getFollowInfo(): FollowInfo?

    fun isFollowAllowed(): Boolean
}
