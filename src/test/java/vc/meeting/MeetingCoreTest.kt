/*
 * Tests the meeting core without its UI. The tests cover a MeetingSession built on the
 * VideoChatComponent that ServiceLocator finds, the session's model container and ModelRegistry,
 * the routing of in-meeting events to registered controls, host lookup and tasks deferred until a
 * meeting exists. meeting() records every session it makes, and @After leaves each of them.
 */
package vc.meeting

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.module.HandsUpControl
import com.ss.android.vc.meeting.module.ReactionControl
import com.ss.android.vc.meeting.module.RecordControl
import com.ss.vc.core.inmeeting.module.ModelRegistry
import com.ss.vc.core.inmeeting.module.rollcall.RollCallModule
import locator.ServiceLocator
import meeting.events.MeetingSession
import meeting.events.VideoChatComponent
import meetingstate.MeetingStateStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import symbol.Symbol

@RunWith(RobolectricTestRunner::class)
class MeetingCoreTest {
    /**
     * Looked up afresh on each use from the application through ServiceLocator.
     */
    private val component get() = ServiceLocator.getService(RuntimeEnvironment.getApplication(), VideoChatComponent::class.java)!!
    private val sessions = mutableListOf<MeetingSession>()

    /**
     * Every participant gets device "d" and type LARK_USER; joinTime decides which co-host is the
     * earliest.
     */
    private fun participant(id: String, joinTime: Long) = Participant(ByteviewUser(id, "d", ParticipantType.LARK_USER), id, joinTime)

    /**
     * Self joins at time 0; start() is not called here, so tests call it when they need the model
     * container or the current state.
     */
    private fun meeting(id: String = "m1"): MeetingSession =
        MeetingSession(component, VideoChat(id, VideoChat.Type.MEET), participant("self", 0)).also { sessions.add(it) }

    @After
    fun end() = sessions.forEach { it.leave() }

    @Test
    fun theModelRegistryRefusesAnUnknownOrSecondModel() {
        val session = meeting().apply { start() }
        val container = session.modelContainer!!
        // Creating a model for a symbol with no registered factory throws.
        assertThrows(RuntimeException::class.java) { ModelRegistry.create(Symbol("VC.NoSuchModel"), container.rootService, container) }
        // Registering a factory for a symbol that already has one also throws.
        assertThrows(RuntimeException::class.java) {
            ModelRegistry.register(RollCallModule.symbol()) { service, model -> RollCallModule(service, presenter.BaseModel2(model)) }
        }
        // A model, once made, is kept, so repeated gets return the same instance.
        assertSame(container.getRollCallModel(), container.getRollCallModel())
    }

    @Test
    fun twoThreadsAskingAtOnceForAModelNotYetMadeShareOneModel() {
        val container = meeting().apply { start() }.modelContainer!!
        // A fresh name on every run, since register refuses a symbol it already holds.
        val symbol = Symbol("VC.LazyModel" + System.nanoTime())
        val made = java.util.concurrent.atomic.AtomicInteger()
        // The counter records how many times the factory runs.
        ModelRegistry.register(symbol) { service, model -> made.incrementAndGet(); RollCallModule(service, presenter.BaseModel2(model)) }
        val got = arrayOfNulls<Any>(2)
        val askers = (0..1).map { i -> Thread { got[i] = container.getModel(symbol) } }
        // both ask while another call holds the container, so both find the model missing
        synchronized(container) {
            askers.forEach { asker ->
                asker.start()
                while (asker.state != Thread.State.BLOCKED) Thread.sleep(1)
            }
        }
        // After both threads finish, the factory has run once and both threads got the same
        // instance.
        askers.forEach { it.join() }
        assertEquals(1, made.get())
        assertSame(got[0], got[1])
    }

    @Test
    fun inMeetingEventsReachTheRegisteredControls() {
        val session = meeting()
        val heard = mutableListOf<String>()
        val rootControl = session.rootControl
        rootControl.registerControl(RecordControl::class.java, object : RecordControl {
            override fun updateRecordingData(data: InMeetingData.RecordMeetingData?) { heard.add("record") }
        })
        rootControl.registerControl(ReactionControl::class.java, object : ReactionControl {
            override fun onHostHandsDownYou() { heard.add("reaction") }
        })
        rootControl.registerControl(HandsUpControl::class.java, object : HandsUpControl {
            override fun onHandsDown() { heard.add("handsDown") }
        })
        val events = session.meetingEventListeners
        events.forEach { it.onRecordMeeting(InMeetingData.RecordMeetingData()) }
        events.forEach { it.onHostHandsDownYou() }
        // Before any co-host change, the hands-down event reaches only the ReactionControl.
        assertEquals(listOf("record", "reaction"), heard)
        // the meeting's permissions: a co-host's hands go down
        session.meetingStore.meetingInfo.self.isCoHost = true
        events.forEach { it.onHostHandsDownYou() }
        // As a co-host, the same event reaches ReactionControl and then HandsUpControl.
        assertEquals(listOf("record", "reaction", "reaction", "handsDown"), heard)
        // events for controls that no module registered are dropped
        assertFalse(events.single().isShareBoxActive())
        assertNull(events.single().getVolumeBean())
    }

    @Test
    fun theHostHelperFindsTheHostElseTheEarliestCoHost() {
        val session = meeting()
        val info = session.meetingStore.meetingInfo
        val helper = session.meetingStateProvider.hostHelper
        // With no host and no co-host, the helper returns null.
        assertNull(helper.hostParticipant)
        val late = participant("late", 20).apply { isCoHost = true }
        val early = participant("early", 10).apply { isCoHost = true }
        info.addParticipant(late)
        info.addParticipant(early)
        // Among co-hosts the earliest joinTime wins (10 beats 20), whatever order they were added
        // in.
        assertSame(early, helper.hostParticipant)
        val host = participant("host", 30).apply { setHost(true) }
        info.addParticipant(host)
        // A participant marked as host is returned ahead of any co-host, even one that joined
        // earlier.
        assertSame(host, helper.hostParticipant)
    }

    @Test
    fun tasksWaitForTheirMeeting() {
        val ran = mutableListOf<String>()
        fun task(name: String) = VideoChatComponent.PendingTask({ ran.add("$name ok") }, { ran.add("$name failed") })
        // start() makes this session the store's current state, which the deferred tasks are
        // matched against.
        val session = meeting("now").apply { start() }
        assertSame(session, MeetingStateStore.currentState)
        // A task for the current meeting runs at once; tasks for other ids wait.
        component.deferUntilReady("now", task("a"))
        component.deferUntilReady("later", task("b"))
        component.deferUntilReady("never", task("c"))
        assertEquals(listOf("a ok"), ran)
        // A videochats update that lists "later" runs its waiting task.
        component.onVideoChatsUpdated(listOf(VideoChat("later", VideoChat.Type.CALL)))
        assertEquals(listOf("a ok", "b ok"), ran)
        // Release fails every task still waiting, here the one for "never".
        component.release("test")
        assertEquals(listOf("a ok", "b ok", "c failed"), ran)
    }
}
