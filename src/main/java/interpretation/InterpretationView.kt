/*
 * Keeps one text view in step with the presenter. refresh writes the listened language's display
 * name, or a plain "on" text when no language is set, and shows the view only while interpretation
 * is on. Most change callbacks just refresh. The two panel flags are only recorded here. The
 * picker dialog lists the presenter's languages followed by an original-audio entry.
 */
package interpretation

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.InterpreterSetting
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.meeting.module.mvp.ViewControl
import viewhost.MeetingViewHost
import java.util.Locale

/**
 * The interpretation on the meeting screen: the language channel that the self listens to, and its
 * language and interpreter panels shown or not. The more panel's entry opens the channel picker.
 */
class InterpretationView(host: MeetingViewHost) : ViewControl<ToolbarView.ToolbarPresenter> {
    /**
     * The view is looked up once, at construction, so the host's root view must already contain
     * this id.
     */
    private val view: TextView = host.rootView.findViewById(R.id.vc_meeting_interpretation)
    private var presenter: ToolbarView.ToolbarPresenter? = null
    var isLanguagePanelShown = false
        private set
    var isInterpreterPanelShown = false
        private set

    override fun setViewDependency(viewDependency: ToolbarView.ToolbarPresenter?) { presenter = viewDependency }
    /**
     * refresh reads the presenter, so setViewDependency has to come first. With no presenter, the
     * view is hidden.
     */
    override fun onPresenterCreate() = refresh()
    override fun onPresenterDestroy() {
        view.visibility = View.GONE
    }

    private fun refresh() {
        val language = presenter?.language?.languageType
        if (language == null) view.setText(R.string.vc_interpretation_on)
        else view.text = view.context.getString(R.string.vc_interpretation_channel, Locale(language).displayName)
        // A null presenter makes the comparison false, so the view is hidden.
        view.visibility = if (presenter?.isInterpretationOn() == true) View.VISIBLE else View.GONE
    }

    /**
     * The flag is true only when isHost and isInterpretationMeeting both hold.
     */
    fun showParticipantSetting(view: View?, isSuitQuota: Boolean, isHost: Boolean, isInterpretationMeeting: Boolean) =
        setInterpreterPanelShown(isHost && isInterpretationMeeting)

    fun onInterpreterEnterMeeting(participant: Participant?) = refresh()

    fun onInterpreterLeaveMeeting(participant: Participant?) = refresh()

    fun onOpenInterpretationChanged(isOpen: Boolean) {
        // Turning interpretation off clears the language panel flag, while turning it on leaves
        // the flag as it is.
        if (!isOpen) isLanguagePanelShown = false
        refresh()
    }

    fun onSelfInterpretationRoleUpdate(lastSelf: Participant?, currentSelf: Participant?) = refresh()

    fun onInterpreterRoleChanged(role: ParticipantMeetingRole?) = refresh()

    fun onLanguageChanged(languageType: LanguageType?) = refresh()

    fun onSelfInterpretingLanguageUpdate(last: InterpreterSetting?, current: InterpreterSetting?) = refresh()

    /** The self is asked to confirm the two languages that it interprets between. */
    fun onSelfToConfirmInterpretation(first: LanguageType?, second: LanguageType?) {
        // Both languages must be present; if either is null, the flag is cleared. No refresh
        // happens here.
        isLanguagePanelShown = first != null && second != null
    }

    fun hasLanguages(): Boolean = presenter?.languageTypes?.isNotEmpty() == true

    /** The channels to listen to: the meeting's interpretation languages, then the original audio, which leaves the channel. */
    fun showLanguagePicker() {
        // Without a presenter, no dialog is shown.
        val presenter = presenter ?: return
        val languages = presenter.languageTypes.orEmpty()
        // The original-audio entry is appended last, so its index equals languages.size. With two
        // languages, names has three entries, and a pick at index 2 calls
        // setMeetingLanguageType(null).
        val names = languages.map { Locale(it.languageType.orEmpty()).displayName } + view.context.getString(R.string.vc_interpretation_original)
        // The flag is set before the dialog shows. Dismissal clears it, and that includes the
        // dismissal after an item is picked.
        setLanguagePanelShown(true)
        AlertDialog.Builder(view.context).setItems(names.toTypedArray()) { _, which ->
            if (which < languages.size) presenter.selectInterpretationLanguage(languages[which]) else presenter.setMeetingLanguageType(null)
        }.setOnDismissListener { setLanguagePanelShown(false) }.show()
    }

    fun setLanguagePanelShown(isShow: Boolean) {
        isLanguagePanelShown = isShow
    }

    fun setInterpreterPanelShown(isShow: Boolean) {
        isInterpreterPanelShown = isShow
    }
}
