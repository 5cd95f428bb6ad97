/*
 * Runs the webinar pre-settings screen. Six permission check boxes (speaker and audience, each
 * with invite, see speakers and see audience) are matched by index to six presenter handlers and
 * six fields of the presenter's webinar settings. A user's toggle calls the matching handler, then
 * redraws all six boxes from the presenter, since one handler may change other values. The redraw
 * sets a flag so its own isChecked writes are not sent back. Done returns RESULT_OK, with the
 * config as JSON only when the settings box is checked.
 */
package vc.presetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.google.gson.Gson
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.saxmsa667.R
import presetting.PresettingModel
import router.UriRequest
import webinar.PresettingConfig

/**
 * The webinar pre-settings page of a calendar event, opened by lark://client/vc/webinar/presetting
 * (or by the event editor with the event's config as EXTRA_CONFIG): each permission switch goes to
 * the presenter, which keeps the speakers' and the audience's permissions consistent, and the page
 * shows them as they then stand. Done gives back the config that the presenter builds, or none when
 * the pre-settings are not to be kept.
 */
class WebinarPresettingActivity : AppActivity(), WebinarPresettingView {
    private lateinit var presenter: WebinarPresettingPresenter
    private var showing = false
    /**
     * Lazy so the lookups run after setContentView; this order must match the handlers and values
     * lists index by index.
     */
    private val switches by lazy {
        listOf(
            R.id.vc_presetting_speaker_invite, R.id.vc_presetting_speaker_see_speakers, R.id.vc_presetting_speaker_see_audience,
            R.id.vc_presetting_audience_invite, R.id.vc_presetting_audience_see_speakers, R.id.vc_presetting_audience_see_audience
        ).map { findViewById<CheckBox>(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vc_webinar_presetting)
        presenter = WebinarPresettingPresenter(PresettingModel(), this)
        // A config passed in as JSON preloads the presenter; with no extra, null is passed.
        presenter.loadSettings(intent.getStringExtra(EXTRA_CONFIG)?.let { Gson().fromJson(it, PresettingConfig::class.java) })
        findViewById<CheckBox>(R.id.vc_presetting_webinar).isChecked = presenter.calendarSettings?.isWebinar == true
        val handlers = listOf<(Boolean) -> Unit>(
            presenter::onSpeakerCanInviteOthersChanged, presenter::onSpeakerCanSeeOtherSpeakersChanged, presenter::onSpeakerCanSeeOtherAudiencesChanged,
            presenter::onAudienceCanInviteOthersChanged, presenter::onAudienceCanSeeOtherSpeakersChanged, presenter::onAudienceCanSeeOtherAudiencesChanged
        )
        switches.forEachIndexed { i, switch ->
            switch.setOnCheckedChangeListener { _: CompoundButton, isOn: Boolean ->
                if (!showing) {
                    handlers[i](isOn)
                    showPermissions()
                }
            }
        }
        // Toggling the webinar box redraws the switches, whose visibility follows
        // presenter.isWebinarChecked.
        findViewById<CheckBox>(R.id.vc_presetting_webinar).setOnCheckedChangeListener { _, _ -> showPermissions() }
        findViewById<View>(R.id.vc_presetting_done).setOnClickListener {
            val result = Intent()
            // Only a true answer adds the config; otherwise RESULT_OK still goes back, with no
            // extra.
            if (presenter.isSettingsChecked() == true) result.putExtra(EXTRA_CONFIG, Gson().toJson(presenter.buildConfig()))
            setResult(Activity.RESULT_OK, result)
            finish()
        }
        showPermissions()
    }

    private fun showPermissions() {
        val settings = presenter.getWebinarSettings()
        val values = listOf(
            settings?.speakerCanInviteOthers, settings?.speakerCanSeeOtherSpeakers, settings?.speakerCanSeeOtherAudiences,
            settings?.audienceCanInviteOthers, settings?.audienceCanSeeOtherSpeakers, settings?.audienceCanSeeOtherAudiences
        )
        showing = true
        switches.forEachIndexed { i, switch ->
            switch.isChecked = values[i] == true
            switch.visibility = if (presenter.isWebinarChecked() == true) View.VISIBLE else View.GONE
        }
        showing = false
    }

    override fun isWebinarChecked() = findViewById<CheckBox>(R.id.vc_presetting_webinar).isChecked

    override fun isSettingsChecked() = findViewById<CheckBox>(R.id.vc_presetting_settings).isChecked

    companion object {
        const val PATH = "/client/vc/webinar/presetting"
        const val EXTRA_CONFIG = "presetting_config"

        @JvmStatic
        fun open(request: UriRequest): Boolean {
            val intent = Intent(request.context, WebinarPresettingActivity::class.java)
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (request.context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Opened this way, no EXTRA_CONFIG is set, so loadSettings receives null.
            request.context.startActivity(intent)
            return true
        }
    }
}
