package vc.content

import android.content.Intent
import android.os.Looper
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.vc.dependency.VcDependency
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantType
import meeting.events.MeetingSession
import meetingstate.MeetingStateStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The in-meeting screen as a user opens it: the app's launcher, then the meeting tab; closing it
 * ends the meeting.
 */
class MeetingScreen {
    private val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val session: MeetingSession

    init {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        VcDependency.getDependency().launchVcTab(activity)
        idle()
        session = MeetingStateStore.currentState!!
    }

    /** Someone joins, as the server tells it. */
    fun join(id: String, name: String, cameraOn: Boolean = true): Participant =
        Participant(ByteviewUser(id, "d_$id", ParticipantType.LARK_USER), name, System.currentTimeMillis()).also {
            it.participantSettings.isCameraMuted = !cameraOn
            session.meetingStore.meetingInfo.addParticipant(it)
            idle()
        }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun close() {
        controller.pause().stop().destroy()
        MeetingStateStore.currentState?.leave()
        TabDataManager.getTabManager().clearCache()
    }
}
