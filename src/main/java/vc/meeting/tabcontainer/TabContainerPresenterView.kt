/*
 * View control that builds a MobileTabContainerView from its container, activity, listener and
 * view host. Once that view exists, it renders it into the same container.
 */
package vc.meeting.tabcontainer

import android.view.ViewGroup
import meetingview.BaseMeetingViewControl
import viewhost.MeetingViewHost

class TabContainerPresenterView (rootContainer:ViewGroup?, meetingViewHost: MeetingViewHost) :BaseMeetingViewControl<TabContainerContract.TabSelectionListener, TabContainerRenderer>
                                  (rootContainer, meetingViewHost),TabContainerContract
{

    override fun createView(): TabContainerRenderer {
        // viewDependency is passed on as the listener for page selections.
        return MobileTabContainerView(container,getActivity(), viewDependency, getMeetingViewHost())
    }
    override fun onPresenterCreate(){
        super.initView()
    }

    override fun onViewCreated(currentView: TabContainerRenderer) {
        currentView.render(container)
    }

}
