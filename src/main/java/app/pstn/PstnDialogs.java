package app.pstn;

import android.app.Activity;

import com.ss.android.vc.meeting.basedialog.BaseDialog;
import com.ss.android.vc.meeting.basedialog.InvitePadDialog;
import com.ss.android.vc.meeting.basedialog.MeetingBasePadDialog;
import com.ss.android.vc.meeting.basedialog.PadDialog;
import com.ss.android.vc.meeting.basedialog.PadDialogScene;

public class PstnDialogs {
    /**
     * Shows the dialog before returning it, so the caller gets an already visible dialog.
     */
    public static PadDialog showPstnInviteDialog(final Activity activity, VcInfo info) {
        MeetingBasePadDialog dialog = new InvitePadDialog<>(activity, null, info, PadDialogScene.PhoneInvite, false, false);
        dialog.showDialog();
        return dialog;
    }

    /**
     * The PSTN invite dialog of the meeting that the presenter presents, not yet shown; null without
     * an activity or a presenter.
     */
    public static BaseDialog create(Activity activity, MeetingPresenter presenter) {
        if (activity == null || presenter == null) {
            return null;
        }
        VcInfo info = new VcInfo(presenter.getMeetingId(), null);
        return new InvitePadDialog<>(activity, presenter, info, PadDialogScene.PhoneInvite, false, true);
    }
}
