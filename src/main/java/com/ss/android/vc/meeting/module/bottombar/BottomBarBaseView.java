/*
 * Declares what the bottom bar asks of the meeting screen. It reads state such as host,
 * microphone, camera, recording, subtitles, breakout room and participant count. It triggers
 * actions such as muting, menus, tips, sharing, documents and reactions. Every member is abstract,
 * so an implementer must supply all of them. Listeners for host sharing, notices, votes and
 * breakout assignment each have a matching add and remove that take the same listener type.
 * Several queries return boxed types that can hold null.
 */
package com.ss.android.vc.meeting.module.bottombar;

import android.app.Activity;
import android.view.View;
import androidx.lifecycle.MutableLiveData;
import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.entity.VCTipsNormalType;
import com.ss.android.vc.entity.VcI18nKeyInfo;
import com.ss.android.vc.entity.request.CreateDocEntityRequest;
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo;
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants;
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo;
import com.ss.android.vc.meeting.module.bottombar.pad.PadBottomBarProvider;
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl;
import com.ss.android.vc.meeting.module.callme.CallMeDialogListener;
import com.ss.android.vc.meeting.module.hostsharescreen.HostShareScreenListener;
import com.ss.android.vc.meeting.module.myai.mvp.MyAIView;
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType;
import com.ss.android.vc.ui.inmeeting.immersed.ImmersedController;
import com.ss.vc.core.inmeeting.module.vote.model.VoteModel;
import com.ss.vc.entity.callme.CallMeAudioMode;
import zk6.CreateDocCallback;
import callback.HandsUpCallback;
import interpreter.CompareInterpreterViewModel;
import meetingmenu.MeetingMenuState;
import notice.NoticeListener;

public interface BottomBarBaseView {
    /**
     * Paired with removeHostShareListener, which takes the same HostShareScreenListener type.
     */
    void addHostShareListener(HostShareScreenListener listener);

    WhiteboardInfo getWhiteboardInfo();

    boolean isHost();

    boolean isChatEnabled();

    void refreshBottomBar();

    void addNoticeListener(NoticeListener listener);

    void initView();

    void hidePanel();

    boolean isInMeeting();

    void closeBottomBar();

    MeetingMenuState getMeetingMenu();

    /**
     * Takes the same two-flag shape as setVideoState: the mute state first and the isInit flag
     * second.
     */
    void setMicMuted(boolean isMuted, boolean isInit);

    void addVoteListener(VoteModel.VoteListener listener);

    void stopSharing();

    /**
     * The method returns void, so any result of a hands-up change comes back only through the
     * String-typed callback. The three flags and the emoji key are all handed in together.
     */
    void updateHandsUp(boolean isHandsUp, boolean isStepUp, String handsUpEmojiKey, boolean isHandsUpKeyChanged, HandsUpCallback<String> callback);

    void dismissDialog();

    void hideRecordingTips();

    void showParticipantPanel(boolean isFromParticipantManager);

    void removeVoteListener(VoteModel.VoteListener listener);

    String getDisplayName();

    /**
     * getRecordState, getRecordingState and getSubtitleState return a boxed Boolean, so a caller
     * that unboxes the result must first allow for null.
     */
    Boolean getRecordState();

    boolean isMicEnabled();

    void setVideoMute(boolean videoMute);

    boolean isCameraEnabled();

    boolean isPadMode();

    VCBreakoutRoomInfo getBreakoutRoomInfo();

    /**
     * Returns void, so the outcome of creating the document reaches the caller only through the
     * callback.
     */
    void createDocument(CreateDocEntityRequest.CreateDocType type, CreateDocCallback callback);

    boolean isSubtitleOn();

    int getParticipantCount();

    void attachContainer(Activity activity, View container);

    boolean isBottomBarVisible();

    void showRecordingTips();

    void hideMessage(boolean withAnimation, boolean transferScene);

    boolean isTranscribing();

    void updateLayout();

    boolean isMeetingLocked();

    int getLayoutMode();

    CompareInterpreterViewModel getCompareInterpreterViewModel();

    boolean isCameraOn();

    void pauseRender();

    void setPadProvider(PadBottomBarProvider provider);

    String getMeetingTitle();

    void showMeetingInfo();

    /**
     * The result nests two pairs: a Boolean first, then a pair of a String and a VcI18nKeyInfo.
     * Every component is a reference type, so any of them can be null.
     */
    kotlin.Pair<Boolean, kotlin.Pair<String, VcI18nKeyInfo>> getTipsInfo();

    void addBreakoutListener(IBreakoutRoomControl.BreakoutRoomAssignListener listener);

    void setAudioMute(boolean isMute, boolean requestByHost);

    void showMoreMenu();

    int getViewMode();

    boolean isFullScreen();

    boolean isRtcInitialized();

    boolean isHostLocked();

    void clearBadge();

    void closeMenu();

    boolean isScreenSharing();

    boolean isVideoMuted();

    void setToolbarShown(boolean show);

    void openSourcePage(String source, Boolean mobileLandscape);

    void setChatShown(boolean shown);

    void exitBreakout();

    void removeNoticeListener(NoticeListener listener);

    boolean isSpeakerOn();

    boolean isLocalRecording();

    boolean isScreenShareActive();

    void sendReaction(String reactionKey, String location);

    boolean isVideoActive();

    void setMirror(boolean isMirrorSwitchOn);

    boolean isSipEnabled();

    View getControlView(ControlType type);

    void setAiCallback(MyAIView.ResultCallback callback);

    /**
     * muteAudio, setAudioMute and setMuteState all take the mute flag and requestByHost; only
     * muteAudio adds the toast flag.
     */
    void muteAudio(boolean isMute, boolean requestByHost, boolean showToastInResponse);

    int getRoomType();

    void showGuide(View anchorView, VideoChatGuideConstants.GuideType guideType, boolean mobileLandscape);

    boolean isMeetingRecordable();

    boolean isRecording();

    boolean isUnreadEnabled();

    void showAnchorMenu(View anchorView);

    void removeHostShareListener(HostShareScreenListener listener);

    void enterBreakout();

    void setImmersedController(ImmersedController controller);

    void showSpeakerMenu(View anchorView);

    void showRaiseHandMenu(View anchor);

    /**
     * Boxed Integer, so the height can come back null, and unboxing it directly would throw.
     */
    Integer getBottomBarHeight();

    /**
     * Because of the wildcard type, callers can read the value only as Object and cannot set a
     * non-null value without a cast.
     */
    MutableLiveData<?> getLiveData();

    void dismissPopupWindow();

    boolean isReactionEnabled();

    Boolean getRecordingState();

    void resetBottomBar();

    void closeMeetingBanner();

    void resetLayout();

    void showAudioMenu(View anchor);

    boolean isMicAvailable();

    void showPopup(View view);

    void setMuteState(boolean isMuted, boolean requestByHost);

    void setPadPermission(boolean allow, boolean isAudioMuted, boolean isPadForbidden);

    void setVideoState(boolean isMuted, boolean isInit);

    Boolean getSubtitleState();

    void dismissCallMe();

    boolean isAudioConnected();

    void pinParticipant(Activity mActivity, int pinId);

    void removeBreakoutListener(IBreakoutRoomControl.BreakoutRoomAssignListener listener);

    void showLayoutMenu(View anchorView);

    ByteviewUser getUser();

    int getBadgeCount();

    /**
     * curMode is an int limited by the CallMeAudioMode annotation. The method returns void, so the
     * chosen mode can reach the caller only through the listener.
     */
    void showCallmeAudioSelectDialog(Activity activity, @CallMeAudioMode int curMode, CallMeDialogListener.CallMeListener listener);

    void addMeetingTitleClickListener();

    void setBreakoutDialogCallback(IBreakoutRoomControl.BreakoutRoomStatusListener callback);

    void updateBottomBar();

    void hideTips();

    void showTips(VCTipsNormalType type);
}
