/*
 * Router for the tab container, adding nothing beyond the base router built from the root
 * controls.
 */
package vc.meeting.tabcontainer

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter

class TabContainerRouter(rootControl: RootControl, rootViewControl: VCRootViewControl):
    BaseRouter(rootControl, rootViewControl)
