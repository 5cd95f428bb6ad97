package vc.content

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.dependency.VcDependency
import com.ss.android.vc.entity.Participant
import meeting.events.MeetingSession
import meetingstate.MeetingStateStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import vc.meeting.MeetingTabFragment
import vcserver.MeetingServer

/**
 * The in-meeting screen as a user opens it: the app's launcher, the meeting tab, then New meeting
 * and its preview's Join (the signed-in user as host; one is signed in when nobody is), or, given a
 * [number], Join and the join preview with that number; the tab shows the meeting that this device
 * is in already. Closing it ends the meeting.
 */
class MeetingScreen(number: String? = null, topic: String? = null) {
    private val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val session: MeetingSession
    val tab: MeetingTabFragment
        get() = activity.supportFragmentManager.findFragmentByTag("4097")!!.childFragmentManager.findFragmentByTag("videochat") as MeetingTabFragment

    init {
        if (PassportImpl.currentSession() == null) PassportImpl.signIn(UserSession("vc-self", "t", "s-vc-self"))
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        VcDependency.getDependency().launchVcTab(activity)
        idle()
        if (MeetingStateStore.currentState == null) {
            click(if (number == null) R.id.vc_meeting_new else R.id.vc_meeting_join)
            val preview = ShadowDialog.getLatestDialog()
            (number ?: topic)?.let { preview.findViewById<EditText>(if (number == null) R.id.vc_preview_topic else R.id.vc_join_preview_number).setText(it) }
            preview.findViewById<View>(R.id.vc_preview_join).performClick()
            idle()
        }
        session = MeetingStateStore.currentState!!
    }

    fun click(id: Int) = tab.requireView().findViewById<View>(id).performClick().also { idle() }

    /** Someone joins, as the server tells it. */
    fun join(id: String, name: String, cameraOn: Boolean = true): Participant {
        MeetingServer.joinMeeting(session.videoChat.meetingNumber, id, name, cameraOn)
        idle()
        return session.meetingStore.meetingInfo.getParticipantByJoinId(id)
    }

    /** The user taps the bottom bar's share: its panel. */
    fun sharePanel(): Dialog {
        activity.findViewById<View>(R.id.vc_bottom_bar_share).performClick()
        idle()
        return ShadowDialog.getLatestDialog()
    }

    fun rotate() {
        controller.configurationChange(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun close() {
        controller.pause().stop().destroy()
        MeetingStateStore.currentState?.leave()
        TabDataManager.getTabManager().clearCache()
    }
}

/** The texts that a view shows, its children's in their order. */
fun textsIn(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { textsIn(view.getChildAt(it)) }
    else -> emptyList()
}
