/*
 * Inflates the invite form each time the dialog shows, wires its confirm and cancel buttons to the
 * delegate that setViewDelegate stores, then creates the presenter for that content. The presenter
 * reads the typed name and number through getName and getPhone, and reports back through the state
 * and result methods, which set the status text or toast a failure.
 */
package com.ss.android.vc.meeting.basedialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.pstn.MeetingPresenter
import app.pstn.PstnInviteModelImpl
import app.pstn.PstnInvitePresenter
import app.pstn.PstnInviteView
import app.pstn.VcInfo
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.meetingdialog.pstn.IPstnInviteContract
import meetingentity.InviteResult

/**
 * The dialog that invites a phone number to the meeting: the name to show and the number, the
 * invite's state, and its result. Its presenter sends the invite.
 */
class InvitePadDialog<T : MeetingPresenter>(
    activity: Activity,
    private val meetingPresenter: T?,
    private val info: VcInfo?,
    scene: PadDialogScene,
    fullScreen: Boolean,
    cancelable: Boolean
) : MeetingBasePadDialog(activity, scene), PstnInviteView {
    private var delegate: PstnInviteView.ViewDelegate? = null
    private var content: View? = null
    /**
     * Built with the dialog, before any content exists. The meeting id comes from info, else from
     * meetingPresenter, and may be null. The Runnable lets the presenter close the dialog.
     */
    private val presenter = PstnInvitePresenter(PstnInviteModelImpl(), this, info?.meetingId ?: meetingPresenter?.getMeetingId(), Runnable { dismiss() })

    /**
     * MeetingBaseDialog.show calls this on every show, so a new view replaces content and
     * presenter.create() runs again. Until a delegate is set, taps do nothing.
     */
    override fun createContentView(): View = LayoutInflater.from(activity).inflate(R.layout.vc_pstn_invite, null).also {
        content = it
        it.findViewById<View>(R.id.vc_pstn_confirm).setOnClickListener { delegate?.onConfirm() }
        it.findViewById<View>(R.id.vc_pstn_cancel).setOnClickListener { delegate?.onCancel() }
        presenter.create()
    }

    override fun setViewDelegate(viewDelegate: PstnInviteView.ViewDelegate?) {
        delegate = viewDelegate
    }

    override fun create() {}

    override fun destroy() {}

    override fun showToast(message: String?) = Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

    override fun getName(): String? = content?.findViewById<EditText>(R.id.vc_pstn_name)?.text?.toString()

    override fun getPhone(): String? = content?.findViewById<EditText>(R.id.vc_pstn_phone)?.text?.toString()

    override fun updateInviteState(state: IPstnInviteContract.InviteState?) = showInviteState(state)

    override fun showInviteState(state: IPstnInviteContract.InviteState?) {
        // A null or any other state shows the enter-number prompt, so the form starts there.
        val text = when (state) {
            IPstnInviteContract.InviteState.INVITING -> R.string.vc_pstn_inviting
            IPstnInviteContract.InviteState.INVITED -> R.string.vc_pstn_invited
            IPstnInviteContract.InviteState.FAILED -> R.string.vc_pstn_failed
            else -> R.string.vc_pstn_enter_number
        }
        content?.findViewById<TextView>(R.id.vc_pstn_state)?.setText(text)
    }

    override fun showInviteResult(result: InviteResult?) {
        // Only an explicit failure toasts; a null result or a success shows nothing.
        if (result?.success == false) showToast(result.message)
    }
}
