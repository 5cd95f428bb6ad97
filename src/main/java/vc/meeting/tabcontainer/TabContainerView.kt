/*
 * Contract for the tab container control; it reports the selected tab type and also acts as a
 * SharingController listener.
 */
package vc.meeting.tabcontainer

import com.ss.android.vc.meeting.module.mm.tabcontainer.fragment.MMTabFragmentType
import com.ss.android.vc.mvpBase.MvpBaseView
import meetingstate.SharingController

interface TabContainerView : SharingController.Listener, MvpBaseView {
    // 获取当前页面
    fun getTabType(): MMTabFragmentType
}
