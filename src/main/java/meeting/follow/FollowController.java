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

import lobby.LobbyStateListenerHolder;

public interface FollowController {

    FollowInfo getFollowInfo();

    TranslationStatusInfo.TranslationStatus getTranslationStatus();


    boolean isFollowing();

    void startFollowing();

    void stopFollowing();

    void pauseFollowing();

    void setScrollPosition(Pair<String, String> position);

    Pair<String, String> getScrollPosition();

    PositionKeeperApiCreatedEvent.PositionKeeperApi getPositionEvent();

    void refresh();

    void applyPatches(List<FollowPatch> patches);

    String getSpaceName();

    String getDocToken();

    void setFollowInfo(FollowInfo followInfo);

    void setListener(LobbyStateListenerHolder listener);

    RuntimeStatus getRuntimeStatus();

    void destroy();

    AppLogDependency getFollowerRole();

    void setPresenterId(String presenterId);

    void clearFollowState();

    void getImageByDriveToken(String driveToken, float[] floats, IGetDataCallback<VFSPath> callback);

    String getUniqueKey();

    void updateFollowStates(List<FollowState> states);

    void startReplay();

    void stopReplay();
}
