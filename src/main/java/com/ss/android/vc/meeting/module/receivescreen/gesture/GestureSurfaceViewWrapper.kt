package com.ss.android.vc.meeting.module.receivescreen.gesture

import android.view.View

/**
 * The view that shows a shared screen, whose touches its gesture handler hears.
 */
class GestureSurfaceViewWrapper(val view: View)
