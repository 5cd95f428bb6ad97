/*
 * Shows a webinar settings card with two switches, attendee chat and attendee reactions, and sends
 * every user change as one attendee-permission request carrying both values. initView builds the
 * header and switches. bindViewDependency then attaches checked-change listeners and registers the
 * block as a NoticeListener, so the switches must already exist, because every setter is a no-op
 * on a null switch. Server notices set the switches to the audience values. The listeners drop any
 * change equal to what the dependency already reports, so such updates do not send a request back.
 * destroy unregisters the block and clears the dependency.
 */
package com.ss.android.vc.common.widget.settingblock

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton

import com.ss.android.lark.app.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.common.widget.switcher.NormalSettingSwitchView
import com.ss.android.vc.entity.PanelistPermission
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.request.HostManageRequest
import com.ss.android.vc.net.call.HostManageCall

import callback.HandsUpCallback
import callback.MeetingError

import featuregate.FeatureGate

import com.ss.vc.base.platform.impl.Logger2

import notice.NoticeListener

import tips.CallMeTipsUtils

class WebinarAudienceSettingBlock : SimpleSettingBlock, NoticeListener {

    companion object {
        private val TAG: String = "WebinarAudienceSettingBlock"

        fun getTag(): String = TAG
    }

    var viewDependency: ViewDependency? = null

    var mSendMsgContent: NormalSettingSwitchView? = null
    var mSendReactionContent: NormalSettingSwitchView? = null

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout()
    }

    private fun updateAudienceImPermission() {
        val sendMsg = this.isSendMsgChecked()
        val sendReaction = this.isSendReactionChecked()
        // Both switches are read at send time, so toggling one also resends the other's current
        // value. meetingId is null if no dependency is bound.
        HostManageCall.sendHostManageRequest(viewDependency?.meetingId, HostManageRequest.Action.ATTENDEE_PERMISSION_CHANGE, sendMsg, sendReaction, false, true).enqueue(object : HandsUpCallback<String> {
            override fun onSuccess(data: String?) {
                Logger2.log(TAG, "[updateAudienceImPermission]", "onSuccess: $data")
            }

            // On failure both switches return to the current meeting state.
            override fun onError(error: MeetingError) {
                Logger2.log(TAG, "[updateAudienceImPermission]", "error: ${error.getErrorMessage()}")
                // If destroy has cleared the dependency, the fallback is the value just sent, so
                // the switch stays where the user put it.
                setSendMsgChecked(viewDependency?.isSendMessageChecked ?: sendMsg)
                setSendReactionChecked(viewDependency?.isSendReactionEnabled ?: sendReaction)
            }
        })
    }

    private fun registerViewDependencyListener() {
        viewDependency?.addSettingListener(this)
    }

    private fun initSendPermissionListeners() {
        var chatEnabled = FeatureGate.isEnabled("vc.chat.chat_permission")
        // The Elvis operator binds tighter than ||, so a null dependency counts as chat disabled
        // without overriding an enabled gate.
        chatEnabled = chatEnabled || viewDependency?.isChatEnabled ?: false
        if (chatEnabled) {
            Logger2.log("SecuritySettingViewHolder", "[init]", "chat permission fg is true")
            mSendMsgContent?.visibility = View.VISIBLE
        } else {
            mSendMsgContent?.visibility = View.GONE
        }
        setSendMsgOnCheckedChangeListener { buttonView, isChecked ->
            // Ignore changes that only mirror the current meeting state
            if (viewDependency?.isSendMessageChecked == isChecked) {
                return@setSendMsgOnCheckedChangeListener
            }
            // Tracking is skipped when eventRepo or its setting event is null, but the request is
            // still sent.
            viewDependency?.eventRepo?.getSettingEvent()?.trackSwitch(null, "send_message_permission", isChecked, "tool_bar")
            updateAudienceImPermission()
        }
        setSendReactionOnCheckedChangeListener { buttonView, isChecked ->
            if (viewDependency?.isSendReactionEnabled == isChecked) {
                return@setSendReactionOnCheckedChangeListener
            }
            viewDependency?.eventRepo?.getSettingEvent()?.trackSwitch(null, "send_reaction_permission", isChecked, "tool_bar")
            updateAudienceImPermission()
        }
    }

    fun updateHeaderTitle() {
        // Same text bindViewDependency sets for restricted attendees, replacing the initial header
        // from initView.
        mHeader?.text = ColorUtils2.getString(R.string.View_G_AttendeePermissions)
    }

    fun addSwitchViews() {
        mSendMsgContent =
            NormalSettingSwitchView(rootView.context)
        mSendMsgContent?.setTitle(ColorUtils2.getString(R.string.View_G_InMeetingChat))
        mSendMsgContent?.setDividerVisible(true)
        mContentContainer?.addView(mSendMsgContent)

        mSendReactionContent =
            NormalSettingSwitchView(rootView.context)
        mSendReactionContent?.setTitle(ColorUtils2.getString(R.string.View_G_SendEmoji_Tick))
        mContentContainer?.addView(mSendReactionContent)
    }

    /**
     * After this, the echo checks compare against null, so any later switch change is treated as
     * new and still sends a request without a meeting id.
     */
    fun destroy() {
        viewDependency?.removeSettingListener(this)
        viewDependency = null
    }

    /**
     * Reports false while the switch has not been built.
     */
    fun isSendMsgChecked(): Boolean = mSendMsgContent?.isSwitchChecked() ?: false

    fun isSendReactionChecked(): Boolean = mSendReactionContent?.isSwitchChecked() ?: false

    override fun initView(rootView: View) {
        super.initView(rootView)
        // Initial header text, which can be replaced later by updateHeaderTitle or by binding a
        // restricted-attendee dependency.
        mHeader?.text = ColorUtils2.getString(R.string.View_G_AttendeesCan)
        mContentContainer?.background = CallMeTipsUtils.getCardBackground()
        addSwitchViews()
        mFooter?.visibility = View.GONE
    }

    fun setSendMsgChecked(isChecked: Boolean) {
        mSendMsgContent?.setSwitchChecked(isChecked)
    }

    fun setSendMsgOnCheckedChangeListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        mSendMsgContent?.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    fun setSendReactionChecked(isChecked: Boolean) {
        mSendReactionContent?.setSwitchChecked(isChecked)
    }

    fun setSendReactionOnCheckedChangeListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        mSendReactionContent?.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    /**
     * Call after initView. Calling it twice registers the block again and replaces the switch
     * listeners.
     */
    fun bindViewDependency(viewDependency: ViewDependency?) {
        this.viewDependency = viewDependency
        // ui initial
        initSendPermissionListeners()
        registerViewDependencyListener()

        if (viewDependency?.isAttendeeRestricted == true) {
            mHeader?.text = ColorUtils2.getString(R.string.View_G_AttendeePermissions)
        }
    }

    /**
     * Only the audience value is used; the participant value, role change and role are ignored.
     */
    override fun onReactionPermissionUpdate(participantAllowed: Boolean, audienceAllowed: Boolean, roleChanged: Boolean, role: ParticipantMeetingRole) {
        setSendReactionChecked(audienceAllowed)
    }

    override fun onMessagePermissionUpdate(participantAllowed: Boolean, audienceAllowed: Boolean, roleChanged: Boolean, role: ParticipantMeetingRole, sendMessageButtonStatus: PanelistPermission.MessageButtonStatus) {
        // Sets the chat switch even when it is hidden because chat permission is off.
        setSendMsgChecked(audienceAllowed)
    }
}
