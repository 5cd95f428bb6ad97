/*
 * Opens the webinar presetting page through the router's deep link, toggles its check boxes and
 * checks the rules that keep the permissions consistent. It then reads the config the page
 * returns. The config is fed into a new page to check that the page reopens as it was left, and a
 * final toggle checks the case where no config comes back.
 */
package vc.presetting

import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import com.google.gson.Gson
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webinar.PresettingConfig

@RunWith(RobolectricTestRunner::class)
class WebinarPresettingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun WebinarPresettingActivity.box(id: Int) = findViewById<CheckBox>(id)

    /**
     * Clicks done and asserts that the page finishes. It then decodes the EXTRA_CONFIG extra of
     * the result intent with Gson and returns null when that extra is absent.
     */
    private fun WebinarPresettingActivity.done(): PresettingConfig? {
        findViewById<android.view.View>(R.id.vc_presetting_done).performClick()
        assertTrue(isFinishing)
        return shadowOf(this).resultIntent.getStringExtra(WebinarPresettingActivity.EXTRA_CONFIG)?.let { Gson().fromJson(it, PresettingConfig::class.java) }
    }

    @Test
    fun thePresettingLinkKeepsTheWebinarPermissionsConsistent() {
        // Running the router starts the presetting activity. That started intent is then used to
        // build the page, so the page gets whatever the router put in it.
        Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("lark://client/vc/webinar/presetting")).setPackage(app.packageName)).setup()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebinarPresettingActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(WebinarPresettingActivity::class.java, started).setup().get()
        // The webinar box starts checked. Unchecking it hides the audience-invite box, and
        // checking it again shows the box.
        assertTrue(page.box(R.id.vc_presetting_webinar).isChecked)
        page.box(R.id.vc_presetting_webinar).performClick()
        assertEquals(android.view.View.GONE, page.box(R.id.vc_presetting_audience_invite).visibility)
        page.box(R.id.vc_presetting_webinar).performClick()
        assertEquals(android.view.View.VISIBLE, page.box(R.id.vc_presetting_audience_invite).visibility)

        // the audience may invite only where the speakers may; the speakers see the others wherever the audience does
        page.box(R.id.vc_presetting_audience_invite).performClick()
        assertTrue(page.box(R.id.vc_presetting_speaker_invite).isChecked)
        page.box(R.id.vc_presetting_audience_see_speakers).performClick()
        page.box(R.id.vc_presetting_speaker_invite).performClick()
        assertFalse(page.box(R.id.vc_presetting_audience_invite).isChecked)
        // Unchecking the speakers' view of other speakers must also clear the audience's.
        page.box(R.id.vc_presetting_speaker_see_speakers).performClick()
        assertFalse(page.box(R.id.vc_presetting_audience_see_speakers).isChecked)
        // Checking the audience's view of the audience forces the speakers' view of the audience
        // on.
        page.box(R.id.vc_presetting_audience_see_audience).performClick()
        assertTrue(page.box(R.id.vc_presetting_speaker_see_audience).isChecked)

        val config = page.done()!!
        val conf = config.webinarConf
        // The order is speaker invite, speakers see speakers, speakers see audiences, then the
        // same three for the audience. Only the two "see audiences" fields end true.
        assertEquals(listOf(false, false, true, false, false, true), listOf(
            conf.speaker_can_invite_others, conf.speaker_can_see_other_speakers, conf.speaker_can_see_other_audiences,
            conf.audience_can_invite_others, conf.audience_can_see_other_speakers, conf.audience_can_see_other_audiences
        ))
        assertTrue(config.calendarSettingsJson.contains("\"isWebinar\":true"))

        // the event's config opens the page as it was left; unkept settings give none back
        val again = Robolectric.buildActivity(WebinarPresettingActivity::class.java,
            Intent(app, WebinarPresettingActivity::class.java).putExtra(WebinarPresettingActivity.EXTRA_CONFIG, Gson().toJson(config))).setup().get()
        assertTrue(again.box(R.id.vc_presetting_audience_see_audience).isChecked)
        assertFalse(again.box(R.id.vc_presetting_speaker_see_speakers).isChecked)
        // Toggling the settings box before done makes the page return no config at all.
        again.box(R.id.vc_presetting_settings).performClick()
        assertNull(again.done())
    }
}
