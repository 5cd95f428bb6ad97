package vc.meeting

import android.app.Activity
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ee.bear.contract.ConnectionServices
import com.ss.android.lark.http.netstate.NetworkUtils
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.VideoChat
import locator.ServiceLocator
import meeting.events.MeetingSession
import meeting.events.VideoChatComponent
import meetingstate.MeetingStateStore
import vc.meeting.noNetwork.NoNetworkLeaveView
import viewhost.MeetingViewHost
import java.util.UUID

/**
 * The meeting tab's page, the in-meeting screen: shows the current meeting, or starts one with the
 * signed-in user as its host, and lets the meeting's root control create its modules on this screen.
 * The meeting ends with the screen.
 */
class MeetingTabFragment : BaseTabFragment() {
    private var session: MeetingSession? = null

    private val host = object : MeetingViewHost {
        override fun getActivity(): Activity = requireActivity()

        override fun getRootView(): ViewGroup = requireView() as ViewGroup

        override fun <T> getService(type: Class<T>): T? = session?.rootControl?.getControl(type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.vc_meeting_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val meeting = MeetingStateStore.currentState ?: startMeeting()
        session = meeting
        view.findViewById<TextView>(R.id.vc_meeting_topic).text = meeting.videoChat.videoChatSettings.topic
        meeting.rootControl.createModules(host)
        // without a network the meeting waits under a mask that offers to leave it
        val noNetwork = NoNetworkLeaveView(view, null)
        noNetwork.setKeepPhoneListener(object : NoNetworkLeaveView.KeepPhoneListener {
            override fun onClick(isKeepPhone: Boolean) {
                session?.leave()
                session = null
                noNetwork.hideLoading()
            }
        })
        noNetwork.setBackClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        ConnectionServices.getNetworkStateLiveData().observe(viewLifecycleOwner) {
            if (it.type == NetworkUtils.NetworkType.NONE && session != null) noNetwork.showLoading() else noNetwork.hideLoading()
        }
    }

    override fun onDestroyView() {
        session?.leave()
        session = null
        super.onDestroyView()
    }

    private fun startMeeting(): MeetingSession {
        val component = ServiceLocator.getService(requireContext(), VideoChatComponent::class.java)!!
        val deviceId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val self = Participant(ByteviewUser(component.getUserId(), deviceId, ParticipantType.LARK_USER), null, System.currentTimeMillis())
        self.setHost(true)
        val videoChat = VideoChat(UUID.randomUUID().toString(), VideoChat.Type.MEET)
        videoChat.videoChatSettings.topic = getString(R.string.vc_meeting_default_topic)
        return MeetingSession(component, videoChat, self).also { it.start() }
    }
}
