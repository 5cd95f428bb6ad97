package com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.topbar.TopBarDataProvider

/**
 * What the webinar live top bar reads from the other modules: the top bar's own data.
 */
class WebinarLiveTopBarDataProvider(rootControl: RootControl) : TopBarDataProvider(rootControl)
