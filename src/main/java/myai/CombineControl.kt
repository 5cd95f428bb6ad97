/*
 * Holds an integer position for the combined AI view and passes AI usage updates on to the
 * listener set through initControlListener, which is CombinePresenter.
 */
package myai

import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import aiusage.AiUsage

class CombineControl(meetingFacade: MeetingStateProvider) : MvpBasePresenter<CombineControlListener, BasePresenter2>(meetingFacade, null), CombineControlContract {
    private val TAG = "MyAICombineControl"
    /**
     * Starts at zero, and zero means combine is inactive; any other value stored through
     * setPosition makes isCombineActive return true.
     */
    private var position = 0

    override fun getTAG(): String {
        return TAG
    }

    override fun onPresenterCreate() {
    }

    fun getPosition(): Int {
        return position
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun notifyAiUsage(aiUsage: AiUsage, fromPush: Boolean) {
        // When no listener has been set, the update is dropped.
        _getControlListener()?.notifyAiUsage(aiUsage, fromPush)
    }

    override fun isCombineActive(): Boolean {
        return position != 0
    }
}
