/*
 * Presenter joining the control, the view control and the router. As the tab selection listener it
 * receives page selections and passes each index straight to the control's selectTab.
 */
package vc.meeting.tabcontainer

import com.ss.android.vc.meeting.module.mvp.MvpPresenter

class TabContainerPresenter(control: TabContainerControl,
                            viewControl: TabContainerPresenterView,
                            router: TabContainerRouter)
     : MvpPresenter<TabContainerControl,TabContainerPresenterView,TabContainerRouter>(
        control, viewControl, router), TabContainerContract.TabSelectionListener
{

    private val TAG = "MMTabContainerPresenter"
    override fun getTAG(): String {
        return TAG
    }

    override fun onTabSelected(position: Int) {
       this.control.selectTab(position)
    }

}
