package app.pstn

import callback.HandsUpCallback
import callback.MeetingError
import com.larksuite.framework.mvp.BasePresenter
import com.ss.android.vc.meeting.module.meetingdialog.pstn.IPstnInviteContract
import meetingentity.InviteResponse
import meetingentity.InviteResult

/**
 * Invites a phone number to a meeting: on confirm it reads the name and number from the view, sends
 * the invite through the model and shows the result; an empty number is not sent.
 */
class PstnInvitePresenter(model: PstnInviteModel, view: PstnInviteView, private val meetingId: String?, private val onClose: Runnable) :
    BasePresenter<PstnInviteModel, PstnInviteView, PstnInviteView.ViewDelegate>(model, view) {

    override fun createViewDelegate() = object : PstnInviteView.ViewDelegate {
        override fun onConfirm() {
            val phone = view.getPhone()?.trim().orEmpty()
            if (phone.isEmpty()) {
                view.updateInviteState(IPstnInviteContract.InviteState.EDITING)
                return
            }
            view.showInviteState(IPstnInviteContract.InviteState.INVITING)
            model.inviteToMeeting(view.getName()?.trim().orEmpty(), phone, meetingId, object : HandsUpCallback<InviteResponse> {
                override fun onSuccess(data: InviteResponse?) {
                    view.showInviteResult(InviteResult(true, null))
                    view.updateInviteState(IPstnInviteContract.InviteState.INVITED)
                }

                override fun onError(error: MeetingError) {
                    view.showInviteResult(InviteResult(false, error.getErrorMessage()))
                    view.updateInviteState(IPstnInviteContract.InviteState.FAILED)
                }
            })
        }

        override fun onCancel() = onClose.run()
    }
}
