/*
 * Declares the contract for following a shared document in a meeting: following is started, paused
 * and stopped, received patches and states are applied, and the scroll position and free-browse
 * state are kept. A Listener registered through setListener is meant to hear runtime status
 * changes, and getRuntimeStatus reads the current status. Replay has its own start and stop pair,
 * separate from following.
 */
package meeting.follow;

import com.bytedance.ee.bear.doc.follow.event.PositionKeeperApiCreatedEvent;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.vfs.VFSPath;
import com.ss.android.vc.entity.follow.FollowInfo;
import com.ss.android.vc.entity.follow.FollowPatch;
import com.ss.android.vc.entity.follow.FollowState;
import com.ss.android.vc.meeting.module.follow.base.RuntimeStatus;
import com.ss.vc.core.inmeeting.module.follow.view.ccm.TranslationStatusInfo;

import java.util.List;

import kotlin.Pair;


public interface FollowController {
    /**
     * Hears the runtime of the followed document change its status.
     */
    interface Listener {
        void onRuntimeStatusChanged(RuntimeStatus status);
    }

    FollowInfo getFollowInfo();

    TranslationStatusInfo.TranslationStatus getTranslationStatus();


    boolean isFollowing();

    void startFollowing();

    void stopFollowing();

    void pauseFollowing();

    /**
     * The position is a pair of two strings, and getScrollPosition returns a pair of the same
     * shape.
     */
    void setScrollPosition(Pair<String, String> position);

    Pair<String, String> getScrollPosition();

    PositionKeeperApiCreatedEvent.PositionKeeperApi getPositionEvent();

    void refresh();

    void applyPatches(List<FollowPatch> patches);

    String getSpaceName();

    String getDocToken();

    void setFollowInfo(FollowInfo followInfo);

    void setListener(Listener listener);

    RuntimeStatus getRuntimeStatus();

    void destroy();

    AppLogDependency getFollowerRole();

    void setPresenterId(String presenterId);

    void clearFollowState();

    /**
     * The follower's own place while it browses freely; null to follow the presenter again.
     */
    void setFreeBrowseState(FollowState state);

    FollowState getFreeBrowseState();

    /**
     * The image is not returned directly; the result comes back through the callback as a VFSPath.
     */
    void getImageByDriveToken(String driveToken, float[] floats, IGetDataCallback<VFSPath> callback);

    String getUniqueKey();

    /**
     * Takes whole follow states, while applyPatches takes patches.
     */
    void updateFollowStates(List<FollowState> states);

    void startReplay();

    void stopReplay();
}
