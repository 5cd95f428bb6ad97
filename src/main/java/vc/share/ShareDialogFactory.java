/*
 * Builds the meeting share dialog as a ShareDialogImpl from the activity, session, share items,
 * default position, source and lobby listener holder, and returns it as a MeetingBaseDialog.
 */
package vc.share;

import android.app.Activity;

import com.ss.android.vc.meeting.basedialog.MeetingBaseDialog;
import com.ss.android.vc.meeting.module.share.VideoChatShareItem;

import java.util.ArrayList;

import meeting.events.MeetingSession;

public class ShareDialogFactory {

    public static MeetingBaseDialog createShareDialog(Activity activity, MeetingSession session, ArrayList<VideoChatShareItem> itemList, int defaultPos, int source, LobbyStateListenerHolder lobbyStateListenerHolder, boolean enableNormal, boolean enableIMShare) {
        return new ShareDialogImpl(activity, session, itemList, defaultPos, source, lobbyStateListenerHolder);
    }
}
