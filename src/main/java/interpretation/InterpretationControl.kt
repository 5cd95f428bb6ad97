package interpretation

import com.ss.android.vc.entity.InterpreterSetting
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.meeting.module.floating.toolbar.position.FloatingToolbarWidgetType
import com.ss.android.vc.meeting.module.mvp.BasePresenter2
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import interpreter.CompareInterpreterViewModel

/**
 * The self's simultaneous interpretation: the language channel it listens to (none: the original
 * audio), whether it mutes the original audio under the interpretation, and, as an interpreter,
 * its setting and spoken language; the presenter hears each change.
 */
class InterpretationControl(meetingService: MeetingStateProvider) :
    MvpBasePresenter<ToolbarView.ToolbarPresenter, BasePresenter2>(meetingService, null), com.ss.android.vc.meeting.module.InterpretationControl {
    private val model = InterpretationModel()
    private var language: LanguageType? = null
    private var channel: String? = null
    private var spokenLanguage: LanguageType? = null
    private var interpreterSetting: InterpreterSetting? = null
    private var originalAudioMuted = false
    private var compareInterpreterViewModel: CompareInterpreterViewModel? = null

    override fun getTAG(): String = "InterpretationControl"

    fun getInterpretationModel(): InterpretationModel = model

    fun getLanguage(): LanguageType? = language

    fun getSpokenLanguage(): LanguageType? = spokenLanguage

    /** Listening to a language channel. */
    fun isInterpretationOn(): Boolean = language != null || channel != null

    /** The self listens to the language's channel. */
    fun setLanguage(languageType: LanguageType) {
        if (languageType == language) return
        val wasOn = isInterpretationOn()
        language = languageType
        _getControlListener()?.onLanguageChanged(languageType)
        if (!wasOn) _getControlListener()?.onOpenInterpretationChanged(true)
    }

    /** The channel that the self listens to; none turns the interpretation off for the self. */
    fun updateLanguageChannel(channel: String?) {
        val wasOn = isInterpretationOn()
        this.channel = channel
        if (channel == null && language != null) {
            language = null
            _getControlListener()?.onLanguageChanged(null)
        }
        if (wasOn != isInterpretationOn()) _getControlListener()?.onOpenInterpretationChanged(isInterpretationOn())
    }

    fun setAudioMuted(mute: Boolean) {
        originalAudioMuted = mute
    }

    fun isOriginalAudioMuted(): Boolean = originalAudioMuted

    /** The self's interpreter setting in the meeting; none ends its interpreting. */
    fun updateInterpreter(meetingId: String, setting: InterpreterSetting?, role: ParticipantMeetingRole?) {
        if (meetingId != meetingService.meetingId) return
        val last = interpreterSetting
        interpreterSetting = setting
        if (interpreterSetting == null) spokenLanguage = null
        _getControlListener()?.onInterpreterRoleChanged(role)
        if (last != interpreterSetting) _getControlListener()?.onSelfInterpretingLanguageUpdate(last, interpreterSetting)
    }

    override val interpretLanguage: LanguageType? get() = language

    override fun getLanguageType(): LanguageType? = language

    override fun getSelectedLanguage(): LanguageType? = language

    /** The selected language is one that the meetings interpret between. */
    override fun isLanguageSupported(): Boolean = language != null && meetingService.getUserComponentContext().getVideoChatConfig().value()
        ?.getMeetingSupportInterpretationLanguage().orEmpty().any { it.languageType == language?.languageType }

    override fun getCompareInterpreterViewModel(): CompareInterpreterViewModel? = compareInterpreterViewModel

    fun setCompareInterpreterViewModel(viewModel: CompareInterpreterViewModel?) {
        compareInterpreterViewModel = viewModel
    }

    fun isFollowingEnabled(): Boolean? = meetingService?.isFollowing

    fun hideSketchWidget() {
        _getControlListener()?.setWidgetShown(FloatingToolbarWidgetType.PEN, false)
    }
}
