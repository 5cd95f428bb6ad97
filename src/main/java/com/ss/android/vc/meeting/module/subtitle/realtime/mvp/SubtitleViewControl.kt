/*
 * Finds the subtitle root among the host's views and remembers its first parent, so the root can
 * move into another container and later go back. Whether the root shows is worked out in render
 * from three flags: subtitles on, shown, and not in pure mode. Every change to those flags ends by
 * calling render. Each received subtitle is appended to a list; the bar shows the newest line and
 * the history text is rebuilt from the whole list. Taps and queries go to the presenter or its
 * control, and do nothing before a presenter is set.
 */
package com.ss.android.vc.meeting.module.subtitle.realtime.mvp

import android.app.AlertDialog
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.entity.MeetingSubtitleData
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.bottombar.pad.PadBottomBarProvider
import com.ss.android.vc.meeting.module.mvp.ViewControl
import viewhost.MeetingViewHost

/**
 * The realtime subtitles on the meeting screen: the trial left, the language, the bar with the latest
 * subtitle (a tap opens the history in its place) and the history of all received, with a close
 * button. It shows what its presenter tells it.
 */
class SubtitleViewControl(host: MeetingViewHost) : RealtimeSubtitleView, ViewControl<SubtitlePresenter> {
    private val root: ViewGroup = host.rootView.findViewById(R.id.vc_subtitle)
    /**
     * Captured at construction, so the root must already have a parent by then; detach returns it
     * here.
     */
    private val home = root.parent as ViewGroup
    private val trial: TextView = root.findViewById(R.id.vc_subtitle_trial)
    private val language: TextView = root.findViewById(R.id.vc_subtitle_language)
    private val bar: TextView = root.findViewById(R.id.vc_subtitle_bar)
    private val history: TextView = root.findViewById(R.id.vc_subtitle_history)
    /**
     * Kept until clearHistory; the history text is rebuilt from it, so speaker names can be
     * refreshed.
     */
    private val subtitles = mutableListOf<MeetingSubtitleData>()
    private var presenter: SubtitlePresenter? = null
    private var dialog: AlertDialog? = null
    private var bottomBarProvider: PadBottomBarProvider? = null
    private var isOn = false
    private var isShown = true
    private var isPureMode = false

    override fun setViewDependency(viewDependency: SubtitlePresenter?) {
        presenter = viewDependency
    }

    override fun onPresenterCreate() {
        bar.setOnClickListener { presenter?.hideSubtitleBar() }
        language.setOnClickListener { presenter?.showSubtitleSettingDialog() }
        root.findViewById<View>(R.id.vc_subtitle_close).setOnClickListener { presenter?.resetSubtitleView() }
    }

    override fun onPresenterDestroy() {
        // Closes the dialog and puts the bar back in place of the history before hiding the root.
        dismissDialogs(true, true, true)
        root.visibility = View.GONE
    }

    private fun render() {
        // Example: subtitles on and shown but in pure mode gives GONE; all three conditions must
        // hold for VISIBLE.
        root.visibility = if (isOn && isShown && !isPureMode) View.VISIBLE else View.GONE
    }

    private fun line(data: MeetingSubtitleData): String {
        val name = presenter?.getParticipants()?.firstOrNull { it.user?.userId == data.speaker?.userId }?.nickname
        // Example: nickname Ann and text hi give "Ann: hi"; with no matching participant it is
        // just "hi", and null text becomes empty.
        return if (name == null) data.text.orEmpty() else "$name: ${data.text.orEmpty()}"
    }

    override fun getSubtitleContainer(): View = root

    /**
     * Removes the root from its current parent first, since Android throws when adding a view that
     * already has a parent.
     */
    override fun attachSubtitleContainer(contentView: View) {
        (root.parent as? ViewGroup)?.removeView(root)
        (contentView as ViewGroup).addView(root)
    }

    override fun detachSubtitleContainer(contentView: View) {
        (contentView as ViewGroup).removeView(root)
        // Goes back home only if nothing else has taken the root in the meantime.
        if (root.parent == null) home.addView(root)
    }

    override fun clearRealtimeSubtitle() {
        presenter?.control?.clearSubtitles()
    }

    override fun setPadBottomBarProvider(provider: PadBottomBarProvider?) {
        bottomBarProvider = provider
    }

    override fun setBottomBarProvider(provider: PadBottomBarProvider) = setPadBottomBarProvider(provider)

    override fun setPureModeLayout(isInPureMode: Boolean) {
        isPureMode = isInPureMode
        render()
    }

    override fun ensureRealtimeSubtitle(onSuccess: () -> Unit, isForceRemote: Boolean) {
        presenter?.control?.ensureSubtitleEnabled(onSuccess)
    }

    override fun hideRealtimeSubtitle() = setSubtitleVisible(false)

    override fun showAiSummary(content: MeetingAISummaryData) {
        presenter?.onAiSummaryUpdate(0, content)
    }

    override fun showTrialRemainingTime(remainTrialSecs: Long) {
        // Example: 125 seconds show as 2 and 5 in the remaining text; 0 or less shows the ended
        // text.
        trial.text = if (remainTrialSecs > 0) root.context.getString(R.string.vc_subtitle_trial_remaining, remainTrialSecs / 60, remainTrialSecs % 60)
            else root.context.getString(R.string.vc_subtitle_trial_ended)
    }

    /** The languages that the subtitles can show in; the one picked becomes the meeting's. */
    override fun showSettingDialog() {
        val control = presenter?.control ?: return
        val languages = control.getSupportedLanguages()
        // The tapped index maps back into the same list order; the dialog is kept so
        // dismissDialogs can close it.
        dialog = AlertDialog.Builder(root.context).setItems(languages.map { it.name }.toTypedArray()) { _, which ->
            control.setMeetingLanguage(languages[which])
        }.show()
    }

    override fun scrollToLatestSubtitle() {
        history.text = subtitles.joinToString("\n") { line(it) }
    }

    override fun onSubtitleDataReceived(subtitleData: MeetingSubtitleData?) {
        // Null is ignored; otherwise the loading hint is cleared before the bar and history take
        // the new line.
        subtitleData ?: return
        subtitles.add(subtitleData)
        hideLoading()
        bar.text = line(subtitleData)
        scrollToLatestSubtitle()
    }

    override fun clearHistory() {
        subtitles.clear()
        // Clears only the texts; the hint set while waiting stays as it is.
        bar.text = null
        history.text = null
    }

    override fun setSubtitleVisible(isShow: Boolean) {
        isShown = isShow
        render()
    }

    override fun requestAccess(onSuccess: () -> Unit, isForceRemote: Boolean) = ensureRealtimeSubtitle(onSuccess, isForceRemote)

    /** Locked once the subtitles' trial is used up. */
    override fun isLocked(): Boolean = presenter?.control?.isSubtitleSupported() == false

    override fun onSubtitleStatusChanged(subtitleStatusData: InMeetingData.SubtitleStatusData?) {
        subtitleStatusData?.let { showTrialRemainingTime(it.remainTrialSecs) }
    }

    override val isLandscape: Boolean get() = root.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun onLanguageChanged(subtitleLang: String?, spokenLang: String?, isFromMeetingInfoUpdate: Boolean) {
        language.text = root.context.getString(R.string.vc_subtitle_language, subtitleLang)
    }

    override fun showSettingToast() {
        Toast.makeText(root.context, language.text, Toast.LENGTH_SHORT).show()
    }

    override fun dismissDialogs(isSetting: Boolean, isLanguage: Boolean, isHistory: Boolean) {
        // Setting and language share the one dialog field, so either flag closes whatever dialog
        // is open.
        if (isSetting || isLanguage) dialog?.dismiss()
        if (isHistory) setBarVisible(true)
    }

    override fun isTranslationEnabled(): Boolean = presenter?.control?.isTranslationEnabled() ?: false

    /** The bar, or the history in its place. */
    override fun setBarVisible(isShow: Boolean) {
        // Exactly one of the bar and the history is visible at a time.
        bar.visibility = if (isShow) View.VISIBLE else View.GONE
        history.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    override fun onSubtitleEnd() {
        dismissDialogs(true, true, true)
        // Clears the on flag, so render hides the root.
        onSubtitleShowStateChanged(false, false)
    }

    override fun refreshParticipants() {
        subtitles.lastOrNull()?.let { bar.text = line(it) }
        scrollToLatestSubtitle()
    }

    override fun hideLoading() {
        bar.hint = null
    }

    override fun setMaskerShown(isShow: Boolean) {
        // The mask dims the subtitles rather than hiding them.
        root.alpha = if (isShow) 0.3f else 1f
    }

    override fun onSubtitleShowStateChanged(isOn: Boolean, isFromMeetingInfoUpdate: Boolean) {
        this.isOn = isOn
        // A placeholder hint appears only while nothing has arrived; the first subtitle clears it
        // through hideLoading.
        if (isOn && subtitles.isEmpty()) bar.hint = "…"
        render()
    }

    /** Hidden while the meeting shrinks into the floating window. */
    override fun onDisplayModeChange(src: DisplayMode?, dst: DisplayMode?) = setSubtitleVisible(dst != DisplayMode.FLOATING_WINDOW)

    /** The subtitles' entry of the more panel is enabled while the trial allows them. */
    override fun updateQuotaItemView(itemView: View?, isSuitQuota: Boolean) {
        itemView?.isEnabled = isSuitQuota
        itemView?.alpha = if (isSuitQuota) 1f else 0.5f
    }

    override fun onParticipantsNameChanged() = refreshParticipants()

    /**
     * Only re-renders with the current flags.
     */
    override fun onTransformChanged(src: Int, dst: Int, event: Int) = render()
}
