/*
 * Acts as the single data source for both the status panel view and its popup by implementing both
 * DataSource interfaces. Almost every query and action is forwarded to StatusPanelRouter, which
 * reads meeting, recording, countdown, interpretation and MyAi state. A few calls go to the
 * control instead: collapsing, the item list, dismissal and the meeting session. Item updates go
 * to the view control. Calls made through the nullable inherited router fall back to false or null
 * when it is absent. Calls through statusPanelRouter have no such fallback.
 */
package statuspanel

import android.app.Activity
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.VcI18nKeyInfo
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import meeting.events.MeetingSession
import statusitem.StatusPanelItemData

class StatusPanelPresenter(
    control: CalcScrollPosConf,
    viewControl: CommentInterceptor,
    router: StatusPanelRouter
) :
    MvpPresenter<CalcScrollPosConf, CommentInterceptor, StatusPanelRouter>(
        control,
        viewControl,
        router
    ), StatusPanelView.StatusPanelDataSource, StatusPanelPopupView.StatusPanelPopupDataSource {

    /**
     * Keeps the constructor's router as a non-null field, so forwarding calls need no null check.
     * The inherited router property is still read with ?. in several methods below.
     */
    private val statusPanelRouter: StatusPanelRouter = router

    override fun getTAG(): String {
        return "StatusPanelPresenter"
    }


    override fun getElapsedTime(): Long {
        return statusPanelRouter.getElapsedTime()
    }

    override fun getAiSummaryData(): MeetingAISummaryData? {
        return router?.getAiSummaryData()
    }

    override fun isCallConnected(): Boolean {
        return statusPanelRouter.isCallConnected()
    }

    override fun isMeetingLocked(): Boolean {
        return statusPanelRouter.isMeetingLocked()
    }

    override fun getRecordingStatus(): InMeetingData.RecordMeetingData.RecordingStatus? {
        return statusPanelRouter.getRecordingStatus()
    }

    override fun isCreatorParticipant(): Boolean {
        return statusPanelRouter.isCreatorParticipant()
    }

    override fun unlockMeeting() {
        statusPanelRouter.unlockMeeting()
    }

    override fun getMsgInfo(): VcMsgInfo? {
        return statusPanelRouter.getMsgInfo()
    }

    override fun isCountDownActive(): Boolean {
        return statusPanelRouter.isCountDownActive()
    }

    override fun clearCountDown() {
        statusPanelRouter.clearCountDown()
    }

    override fun openMeetingSettings(activity: Activity?) {
        statusPanelRouter.openMeetingSettings(activity)
    }

    override fun viewTranscribing() {
        statusPanelRouter.viewTranscribing()
    }

    override fun isLanguageSupported(): Boolean {
        return statusPanelRouter.isLanguageSupported()
    }

    override fun isMyAiOn(): Boolean {
        return router?.isMyAiOn() ?: false
    }

    override fun isAiSummaryRunning(): Boolean {
        return router?.isAiSummaryRunning() ?: false
    }

    override fun isScreenShareAllowed(): Boolean {
        return statusPanelRouter.isScreenShareAllowed()
    }

    override fun openMeetingInfo(activity: Activity?) {
        statusPanelRouter.openMeetingInfo(activity)
    }

    override fun getAttendeeCount(): Int {
        return statusPanelRouter.getAttendeeCount()
    }

    override fun isSecurityLocked(): Boolean {
        return statusPanelRouter.isSecurityLocked()
    }

    override fun startMinutesLog(
        activity: Activity?,
        callback: (success: Boolean) -> Unit
    ) {
        statusPanelRouter.startMinutesLog(activity, callback)
    }

    override fun getLanguageType(): LanguageType? {
        return statusPanelRouter.getLanguageType()
    }

    override fun isInterpretationOn(): Boolean {
        return statusPanelRouter.isInterpretationOn()
    }

    override fun getLanguageCode(): String? {
        return statusPanelRouter.getLanguageCode()
    }

    override fun isCountDownStopped(): Boolean {
        return statusPanelRouter.isCountDownStopped()
    }

    /**
     * Returns the Unit result of the router call. This method, cancelCountDown and
     * stopRecordingTimer all end in stopping the countdown timer.
     */
    override fun resetCountDownState() {
        return statusPanelRouter.resetCountDownState()
    }

    override fun isRecording(): Boolean {
        return statusPanelRouter.isRecording()
    }

    override fun isCountDownSet(): Boolean {
        return statusPanelRouter.isCountDownSet()
    }

    override fun stopRecordingTimer() {
        return statusPanelRouter.stopRecordingTimer()
    }

    override fun clearStatus() {
        return statusPanelRouter.clearStatus()
    }

    override fun stopAiSummary() {
        router?.stopAiSummary()
    }

    override fun stopMyAi() {
        router?.stopMyAi()
    }

    override fun getTranscribeState(): Pair<Boolean, Pair<String, VcI18nKeyInfo?>?>? {
        return router?.getTranscribeState()
    }

    override fun isAiSummaryAvailable(): Boolean {
        return router?.isAiSummaryAvailable() ?: false
    }

    override fun showAiSummaryPanel() {
        router?.showAiSummaryPanel()
    }

    /**
     * Forwards a single item's data to the view control's updateItem. Nothing happens while
     * viewControl is null.
     */
    override fun updateItems(data: StatusPanelItemData) {
        viewControl?.updateItem(data)
    }

    override fun stopTranscribing(callback: (status: Boolean) -> Unit) {
        statusPanelRouter.stopTranscribing(callback)
    }

    override fun cancelCountDown() {
        statusPanelRouter.cancelCountDown()
    }

    override fun isHostUser(): Boolean {
        return statusPanelRouter.isHostUser()
    }

    override fun isBreakoutRoomActive(): Boolean {
        return statusPanelRouter.isBreakoutRoomActive()
    }

    override fun isInRoomSession(): Boolean {
        return statusPanelRouter.isInRoomSession()
    }

    /**
     * Collapsing is handled by the control, not by the router.
     */
    override fun collapsePanel() {
        control.collapsePanel()
    }

    override fun isTopBarShowing(): Boolean {
        return router?.isTopBarShowing() ?: false
    }

    override fun isInterviewee(): Boolean {
        return statusPanelRouter.isInterviewee()
    }

    override fun isTranscribeRunning(): Boolean {
        return router?.isTranscribeRunning() ?: false
    }

    /**
     * Readiness comes from the meeting presenter of the inherited meeting service, not from the
     * router.
     */
    override fun isServiceReady(): Boolean {
        return meetingService.getMeetingPresenter().isReady()
    }

    /**
     * The item list is owned by the control.
     */
    override fun getItemList(): List<StatusPanelItemData> {
        return control.getItemList()
    }

    override fun isStatusBarVisible(): Boolean {
        return router?.isStatusBarVisible() ?: false
    }

    /**
     * The panel is dismissed through the control first, and the popup view control is destroyed
     * afterwards. The view control is copied into a local variable so that the null check still
     * holds when destroyViewControl receives it.
     */
    override fun dismissAndRelease() {
        control.dismissPanel()
        val viewControl = this.viewControl
        if (viewControl != null) {
            destroyViewControl(StatusPanelPopupView::class.java, viewControl)
        }
    }

    /**
     * Null when the control has no meeting service.
     */
    override fun getMeetingContext(): MeetingSession? {
        return control.meetingService?.getMeetingSession()
    }
}
