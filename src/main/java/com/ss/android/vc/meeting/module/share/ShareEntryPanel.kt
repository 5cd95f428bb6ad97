/*
 * Builds the meeting's share entry points. openShareBox starts LocalSharePrepareActivity.
 * openShareControl builds a dialog with a column of buttons, and each button dismisses the dialog
 * before running its action. The document button reads the link field at click time, and the room
 * button routes through the first HostShareScreenPresenter among the root control's modules. Both
 * entry points do nothing when the host has no activity.
 */
package com.ss.android.vc.meeting.module.share

import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.MeetingContentControls
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenPresenter
import com.ss.android.vc.meeting.module.sharebox.LocalSharePrepareActivity
import com.ss.android.vc.meeting.utils.MeetingControlUtils
import follow.content.IFollowContentModel
import meeting.events.MeetingSession
import vcserver.MeetingServer
import viewhost.MeetingViewHost

/**
 * Where sharing starts in a meeting: the share panel (the screen, a new whiteboard, a document by
 * its link for the others to follow, or the screen to a meeting room through the share box), and
 * the share box's page.
 */
class ShareEntryPanel(private val session: MeetingSession, private val host: MeetingViewHost) : MeetingContentControls.ShareEntryControl {
    /**
     * Holds the open share panel so each button can dismiss it, and is replaced each time the
     * panel opens.
     */
    private var dialog: AlertDialog? = null

    override fun openShareBox() {
        val activity = host.activity ?: return
        activity.startActivity(Intent(activity, LocalSharePrepareActivity::class.java))
    }

    override fun openShareControl() {
        val activity = host.activity ?: return
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // Adds a button with the given id and text to the column in call order. The link field
        // therefore sits between the whiteboard and document buttons.
        fun button(id: Int, text: Int, onClick: () -> Unit) = content.addView(Button(activity).apply {
            this.id = id
            setText(text)
            // Dismiss runs first, so each action starts with the panel already closing.
            setOnClickListener { dialog?.dismiss(); onClick() }
        })
        val link = EditText(activity).apply { id = R.id.vc_share_panel_document_link; setHint(R.string.vc_share_panel_document_hint) }
        button(R.id.vc_share_panel_screen, R.string.vc_share_panel_screen) { MeetingControlUtils.startScreenShare(session.meetingStateProvider) }
        button(R.id.vc_share_panel_whiteboard, R.string.vc_share_panel_whiteboard) { shareWhiteboard() }
        content.addView(link)
        button(R.id.vc_share_panel_document, R.string.vc_share_panel_document) {
            // The trimmed link is read when the button is clicked. With no model container or no
            // registered follow model nothing starts, and a null breakout room id is passed as an
            // empty string.
            session.modelContainer?.resolveModel<IFollowContentModel>(IFollowContentModel.key)
                ?.startFollow(link.text.toString().trim(), session.rootControl.getBreakoutRoomControl()?.breakoutRoomId.orEmpty(), null, false, 0, null)
        }
        button(R.id.vc_share_panel_room, R.string.vc_share_panel_room) {
            // With no such presenter among the modules, the click only closes the panel.
            session.rootControl.modules.filterIsInstance<HostShareScreenPresenter>().firstOrNull()?.routeToShareBox()
        }
        dialog = AlertDialog.Builder(activity).setTitle(R.string.View_VM_ShareButton).setView(content).show()
    }

    /** The server opens a whiteboard shared by the self; the meeting shows it. */
    private fun shareWhiteboard() = MeetingServer.startWhiteboard(session.meetingId, session.meetingStore.meetingInfo.self.user)
}
