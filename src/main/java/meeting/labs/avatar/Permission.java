package meeting.labs.avatar;

import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsManager;

/**
 * Puts a labs panel's kept choice back: selects the effect kept under the key.
 */
final class Permission {
    private Permission() {
    }

    static void selectByKey(CommentInterceptor panel, String key) {
        panel.select(LabsManager.getInstance().getSelectedEffects().get(key));
    }
}
