package vc.meeting

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ee.bear.contract.ConnectionServices
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.http.netstate.NetworkUtils
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.passportc.api.PassportListener
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.response.JoinMeetingEntity
import locator.ServiceLocator
import meeting.events.MeetingSession
import meeting.events.VideoChatComponent
import meetingstate.MeetingStateStore
import meetingstatus.MeetingStatus
import router.Router
import session.CalcScrollPosConf
import vc.meeting.noNetwork.NoNetworkLeaveView
import vc.meeting.preview.JoinPreview
import vc.meeting.preview.MeetingPreview
import viewhost.MeetingViewHost

/**
 * The meeting tab's page. Out of a meeting it lists the signed-in user's meetings (a tap opens a
 * meeting's detail page), with a new meeting and joining one by its number, each through its
 * preview; with nobody signed in there are none and none starts. In a meeting it is the in-meeting
 * screen, on which the meeting's root control creates its modules; the meeting outlives a
 * configuration change, and once it ends the list shows again.
 */
class MeetingTabFragment : BaseTabFragment() {
    private var session: MeetingSession? = null
    private var frame: FrameLayout? = null
    private var meetingPage: ViewGroup? = null
    private var noNetwork: NoNetworkLeaveView? = null
    private var listView: MeetingListView? = null
    private var listModel: MeetingListModel? = null
    private val component get() = ServiceLocator.getService(requireContext(), VideoChatComponent::class.java)
    private val signedIn get() = component.getUserId().isNotEmpty()
    private val main = Handler(Looper.getMainLooper())
    private val onStatus = MeetingStatus.Listener { if (it == MeetingStatus.ENDED) main.post { if (frame != null) showList() } }
    /** A user signed in (first, or in another's place): the list, out of a meeting, becomes theirs. */
    private val onSignIn = object : PassportListener {
        override fun getPassport() = PassportImpl

        override fun onUserOnline(calcScrollPosConf: CalcScrollPosConf) { main.post { if (frame != null && session == null) showList() } }
    }

    private val host = object : MeetingViewHost {
        override fun getActivity(): Activity = requireActivity()

        override fun getRootView(): ViewGroup = meetingPage!!

        override fun <T> getService(type: Class<T>): T? = session?.rootControl?.getControl(type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { addView(inflater.inflate(R.layout.vc_meeting_list, this, false)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        frame = view as FrameLayout
        listView = MeetingListView(view, { Router.navigate(requireContext(), "lark://client/vc/tab/detail?meeting_id=${it.meetingId}") }, { listModel?.loadMoreUpcoming() })
        view.findViewById<View>(R.id.vc_meeting_new).setOnClickListener {
            MeetingPreview(requireActivity(), component.getUserId(), userName(), ::startMeeting).show(System.currentTimeMillis())
        }
        view.findViewById<View>(R.id.vc_meeting_join).setOnClickListener {
            JoinPreview(requireActivity(), component.getUserId(), userName(), ::startMeeting).show(System.currentTimeMillis())
        }
        // without a network the meeting waits under a mask that offers to leave it
        ConnectionServices.getNetworkStateLiveData().observe(viewLifecycleOwner) {
            if (it.type == NetworkUtils.NetworkType.NONE && session?.isActive == true) noNetwork?.showLoading() else noNetwork?.hideLoading()
        }
        PassportImpl.registerListener(onSignIn)
        val meeting = MeetingStateStore.currentState
        if (meeting != null && meeting.isActive) showMeeting(meeting) else showList()
    }

    override fun onDestroyView() {
        PassportImpl.unregisterListener(onSignIn)
        listModel?.destroy()
        session?.let {
            it.removeMeetingStatusListener(onStatus)
            if (requireActivity().isChangingConfigurations) it.rootControl.destroyModules() else it.leave()
        }
        session = null
        frame = null
        super.onDestroyView()
    }

    private fun showList() {
        session?.removeMeetingStatusListener(onStatus)
        session = null
        meetingPage?.let { frame?.removeView(it) }
        meetingPage = null
        noNetwork = null
        frame?.findViewById<View>(R.id.vc_meeting_list_page)?.visibility = View.VISIBLE
        listOf(R.id.vc_meeting_new, R.id.vc_meeting_join).forEach { frame?.findViewById<View>(it)?.isEnabled = signedIn }
        // the signed-in user's meetings, through their client; answers still coming for the one before are dropped
        listModel?.destroy()
        listModel = MeetingListModel(component.getRustClient(), listView!!)
        if (signedIn) listModel?.refresh() else listView?.onTabsRefreshed(emptyList())
    }

    private fun showMeeting(meeting: MeetingSession) {
        val frame = frame ?: return
        session = meeting
        meeting.addMeetingStatusListener(onStatus)
        frame.findViewById<View>(R.id.vc_meeting_list_page).visibility = View.GONE
        val page = layoutInflater.inflate(R.layout.vc_meeting_tab, frame, false) as ViewGroup
        frame.addView(page)
        meetingPage = page
        page.findViewById<TextView>(R.id.vc_meeting_topic).text = meeting.videoChat.videoChatSettings.topic
        meeting.rootControl.createModules(host)
        noNetwork = NoNetworkLeaveView(page, null).apply {
            setKeepPhoneListener(object : NoNetworkLeaveView.KeepPhoneListener {
                override fun onClick(isKeepPhone: Boolean) {
                    hideLoading()
                    session?.leave()
                }
            })
            setBackClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
    }

    /** Starts the meeting that a preview joined: the user as its host when the server made them so, waiting in its lobby when told to. */
    private fun startMeeting(joined: JoinMeetingEntity) {
        val userId = component.getUserId()
        val deviceId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val self = Participant(ByteviewUser(userId, deviceId, ParticipantType.LARK_USER), userName(), System.currentTimeMillis())
        self.setHost(joined.hostId == userId)
        val videoChat = VideoChat(joined.meetingId, VideoChat.Type.MEET)
        videoChat.meetingNumber = joined.meetingNumber
        videoChat.videoChatSettings.topic = joined.topic
        videoChat.videoChatSettings.isEnableLobby = joined.inLobby
        showMeeting(MeetingSession(component, videoChat, self).also { it.start() })
    }

    private fun userName(): String = component.getUserId().let { UserRustClient.server.chatters[it]?.name ?: it }
}
