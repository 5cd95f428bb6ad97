/*
 * Declares the actions a status panel can trigger: stopping transcription, AI summary and MyAi,
 * unlocking the meeting, countdown and recording control, language selection, layout reset and
 * closing. Stopping transcription and setting the view lock report their result through a
 * callback.
 */
package statuspanel

interface StatusPanelActions {
    /**
     * 停止转写
     */
    fun stopTranscribing(callback: (status: Boolean) -> Unit)

    /**
     * 跳转到转写界面
     */
    fun viewTranscribing()

    /**
     * 取消共享前的倒计时
     */
    fun cancelCountDown()

    /**
     * 关闭AI总结
     */
    fun stopAiSummary()

    /**
     * 展示总结面板
     */
    fun showAiSummaryPanel()

    fun showMeetingSettings()

    /**
     * 展开交替传译的语种选择
     */
    fun showLanguagePicker()

    /**
     * 获取当前交替语种
     */
    fun getLanguageName(): String

    /**
     * 解锁
     */
    fun unlockMeeting()

    /**
     * 停止MyAi
     */
    fun stopMyAi()

    fun setViewLocked(callback: (locked: Boolean)->Unit)

    fun stopRecordingTimer()

    fun clearStatus()

    /**
     * 跳转到系统语音识别控制页
     */
    fun openLanguageSettings()

    /**
     * 重置底部布局
     */
    fun resetLayout()
    fun closePanel()
}
