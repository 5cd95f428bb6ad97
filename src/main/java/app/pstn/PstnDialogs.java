package app.pstn;

import android.app.Activity;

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
}
