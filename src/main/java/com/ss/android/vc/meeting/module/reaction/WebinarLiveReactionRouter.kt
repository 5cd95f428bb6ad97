package com.ss.android.vc.meeting.module.reaction

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter

/**
 * The router of the webinar live view's reactions: they reach no other module.
 */
class WebinarLiveReactionRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) : BaseRouter(rootControl, rootViewControl)
