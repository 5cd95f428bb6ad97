/*
 * Declares the bottom bar's view as its presenter drives it: mute and camera state, transcription,
 * unread counts, reactions, busy state and audio mode, auto-mute, role, and the leave and invite
 * dialogs. From BottomBarControl it inherits no-op defaults for the members that have a body
 * there, so an implementer must write only the abstract ones, along with those of MvpBaseView2,
 * the reaction listener and BaseDialogView. The nested BottomBarFullView is a separate contract
 * that doesn't extend BottomBarView2. It joins BottomBarBaseView with the meeting, SIP dialog and
 * presenter interfaces and adds participant, lobby, sharing, render and effect members.
 */
package com.ss.android.vc.meeting.module.bottombar;

import aiusage.AiUsage;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantMeetingRole;
import com.ss.android.vc.entity.ParticipantRole;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.meeting.basedialog.BaseDialogView;
import com.ss.android.vc.meeting.framework.meeting.ByteRtc;
import com.ss.android.vc.meeting.model.LobbyData;
import com.ss.android.vc.meeting.module.lobby.pb.VCLobbyParticipant;
import com.ss.android.vc.meeting.module.meetingdialog.sip.SipDialogView;
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView;
import com.ss.android.vc.meeting.module.mvptemp.MvpTempComponent;
import com.ss.android.vc.meeting.module.reaction.view.ReactionView;
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo;
import com.ss.android.vc.mvpBase.MvpBaseView2;
import com.ss.vc.entity.callme.CallMeAudioMode;
import meetingstate.CallMeStateHolder;
import meetingstate.InterpreterRegistry;
import meetingstate.MeetingInfo;
import meetingstate.SharingController;
import permission.PermissionCallback;
import app.pstn.MeetingPresenter;
import meeting.events.MeetingSession;

public interface BottomBarView2 extends MvpBaseView2, ReactionView.ReactionViewListener, BottomBarControl, BaseDialogView {
    void hideMenu();

    void setMicrophoneMuted(boolean isMuted);

    void setCameraMuted(boolean isVideoMuted);

    boolean isBottomBarShown();

    void setTranscribing(boolean isTranscribing);

    void updateUnreadCount(UnreadCount unreadCount);

    void setReactionPanelShown(boolean show);

    void clearReactions();

    void showInviteDialog();

    /**
     * setAutoMute and setAutoMuteEnabled each take one flag and sit next to the inherited abstract
     * setAutoMuteUser, so an implementer must supply all three.
     */
    void setAutoMute(boolean autoMute);

    boolean isWaiting();

    void onMeetingEnd();

    void showLeaveDialog();

    boolean canReserve(String reservedFor, boolean isReserving);

    View getAnchorView();

    void setBusy(boolean isBusy);

    /**
     * The mode must be one of the values the CallMeAudioMode annotation allows. The inherited
     * updateAudioMode takes a plain Int with no such annotation.
     */
    void setAudioMode(@CallMeAudioMode int mode);

    void resetBottomBarState();

    /**
     * This is abstract, while the inherited updateReactionCount, with the same String parameter,
     * has a no-op default. An implementer must write this one but may leave that one empty.
     */
    void setReactionCountFormat(String reactionCountFormatStr);

    void hideMoreMenu();

    void setAutoMuteEnabled(boolean autoMute);

    void setRole(ParticipantMeetingRole role);

    void notifyChange();

    /**
     * Declared again in BottomBarFullView; since that nested interface doesn't extend this one,
     * the two declarations are independent.
     */
    void refreshParticipants();

    /**
     * Presenter side of the bottom bar: meeting, participant, lobby and sharing state.
     */
    interface BottomBarFullView extends MeetingMvpView, BottomBarBaseView, SipDialogView, MeetingPresenter {
        /**
         * A member interface of an interface is implicitly public and static, so BottomBarFullView
         * is implemented and used without any BottomBarView2 instance.
         */
        void showSettingsPanel(Activity activity, boolean isLandscape);

        boolean isSelfHost();

        boolean isCoHost();

        void showAnchorPopup(View anchorView);

        int getParticipantLimit();

        boolean isParticipantMuted(String participantId);

        boolean isGuest();

        /**
         * getParticipantsList, getAllParticipants, getParticipantsOnPage, getHostParticipants,
         * getCoHostParticipants and getLobbyParticipants each return a List of Participant.
         */
        java.util.List<Participant> getParticipantsList();

        /**
         * Returns a boxed Boolean, as getPageState and isLobbyOpen do, so unboxing it without a
         * null check can throw.
         */
        Boolean isWebinarAttendeeView();

        int getPageIndex();

        AiUsage getAiUsage();

        void showLayoutSwitcher(View view);

        void closeParticipantList();

        boolean isSelfPresenting();

        ParticipantRole getParticipantRole();

        void showParticipantList();

        void showShareDialog(Activity activity, boolean isLandscape);

        /**
         * The method returns nothing, so the permission result arrives only through the Boolean
         * callback.
         */
        void fetchPermission(PermissionCallback<Boolean> callback);

        int getPageSize();

        boolean isStreaming();

        void refreshPanel();

        boolean isPaused();

        void setChecked(boolean isChecked);

        boolean isMirrorEnabled();

        void closeVideoPanel();

        boolean isCaptionEnabled();

        String getIdentifier();

        boolean isCaptionOn();

        void notifyInit();

        void showLobbyPanel(Activity activity);

        MvpTempComponent getTempComponent();

        boolean isMicOn();

        boolean isExpanded();

        boolean isOpen();

        void addSharingListener(MeetingInfo.Listener listener);

        void showToolbar(Activity activity);

        void showInfo(Activity activity);

        /**
         * Paired with removeLobbyListener, which takes the same LobbyData.LobbyListener type.
         */
        void addLobbyListener(LobbyData.LobbyListener listener);

        boolean isDirty();

        String getUserId();

        void updateAutoMute(boolean autoMute);

        java.util.List<Participant> getHostParticipants();

        int getTotalCount();

        /**
         * The share action is handed in as a Runnable together with the context, so whether and
         * when it runs is left to the implementation.
         */
        void checkShareScreen(Context context, Runnable startShare);

        void enterSelectionMode();

        boolean isSpeaking();

        boolean canShowPanel(Activity activity);

        void removeLobbyListener(LobbyData.LobbyListener listener);

        void hideVideoPanel();

        boolean isPresenter();

        CallMeStateHolder getCallMeStateHolder();

        /**
         * Call-me listeners are added through addCallMeListener or registerCallMeListener and
         * removed through removeCallMeListener or unregisterCallMeListener. All four take
         * CallMeStateHolder.Listener.
         */
        void addCallMeListener(CallMeStateHolder.Listener listener);

        int getPeerCount();

        void initModules();

        boolean isLeaving();

        String getSessionId();

        long getStartTime();

        void pauseSharing();

        LobbyData getLobbyData();

        void showLayoutDialog(Activity activity, boolean isLandscape);

        void setAudioPretested(boolean audioPretested);

        boolean isKeyboardVisible();

        boolean isReady();

        int getLayoutIndex();

        boolean isLocalScreen();

        boolean isSelfWithHost();

        boolean isVisibleOnScreen();

        void postTask(Runnable task);

        void setLandscape(boolean isLandscape);

        int getSelectedIndex();

        MeetingSession getMeetingSession();

        void setLandscapeMode(boolean isLandscape);

        /**
         * Takes nine arguments, among them an int array and a String array next to the tagNums
         * count; cancelEffect takes only the panel string.
         */
        void applyEffect(String resPath, String resId, String panel, String category, int tagNums, int[] params,
                         String[] tags, int effectType, String contextId);

        String getRenderName();

        void cancelEffect(String panel);

        /**
         * Both components of the pair are boxed Integer, so either can be null.
         */
        kotlin.Pair<Integer, Integer> getRenderSize();

        View createRenderView(boolean useSurface);

        boolean isRenderReady();

        /**
         * Takes whether to load a new page, the current size and a webinar flag, and returns the
         * list directly rather than through a callback.
         */
        java.util.List<Participant> loadParticipants(boolean needLoadNewPage, int currentSize, boolean isWebinar);

        boolean isUnmuteEnabled();

        boolean isAllowed();

        VideoChat.MeetingSource getMeetingSource();

        int getStatusCode();

        void enableBackgroundBlur(boolean enabled);

        void setParticipantMap(java.util.Map<String, Participant> participants);

        boolean isAudioUrlEnabled();

        /**
         * Boxed Integer, so the current audio mode may be null and needs a check before unboxing.
         */
        Integer getCurrentAudioMode();

        VideoChat getVideoChat();

        boolean isSubtitleEnabled();

        java.util.List<Participant> getParticipantsOnPage();

        boolean isMeetingMode();

        void setPanelShown(boolean show);

        /**
         * Paired with removeInterpreterListener, which takes the same InterpreterRegistry.Listener
         * type.
         */
        void addInterpreterListener(InterpreterRegistry.Listener listener);

        void resumeSharing();

        boolean isCameraMuted();

        boolean isWebinar();

        void setToken(String tokenStr);

        boolean isSharing();

        VideoChat.Type getMeetingType();

        long getDuration();

        void updateParticipantsPage();

        void removeCallMeListener(CallMeStateHolder.Listener listener);

        void addMirrorListener();

        boolean isFocused();

        boolean isBusy();

        Participant getSelfParticipant();

        PanelRepo getPanelRepo();

        int getLobbyCount();

        int getHandsUpCount();

        boolean isInterpreter();

        void refreshParticipants();

        void removeInterpreterListener(InterpreterRegistry.Listener listener);

        java.util.List<VCLobbyParticipant> getLobbyList();

        boolean isBreakoutRoom();

        SharingController getSharingController();

        void showLobbyDialog(Activity activity, boolean isLandscape);

        void initToolbar();

        boolean isSipAvailable();

        /**
         * Same signature as BottomBarControl.isLobbyEnabled, but BottomBarFullView doesn't extend
         * that interface, so the two are unrelated unless one class implements both.
         */
        boolean isLobbyEnabled();

        boolean isExternal();

        void registerCallMeListener(CallMeStateHolder.Listener listener);

        java.util.List<Participant> getCoHostParticipants();

        void showMenuDialog(Activity activity, boolean isLandscape);

        MeetingInfo getMeetingInfo();

        boolean isRecordEnabled();

        void showPanel(Activity activity, boolean isLandscape);

        boolean isLiveStreaming();

        ByteRtc getRtcHandle();

        boolean isLocalRecordEnabled();

        boolean isHandsUp();

        boolean isChatOpen();

        boolean isShareEnabled();

        boolean isInterpretationOn();

        void setBackgroundImage(String name);

        boolean isVoteEnabled();

        void onParticipantBtnClicked(Activity activity, int index);

        void stopPreview();

        boolean isWhiteboardEnabled();

        Boolean getPageState();

        void unregisterCallMeListener(CallMeStateHolder.Listener listener);

        java.util.List<Participant> getLobbyParticipants();

        java.util.List<Participant> getAllParticipants();

        void unbindRenderView(View view);

        void refreshLobby();

        boolean isNotesEnabled();

        Boolean isLobbyOpen();

        void showLayout(Activity activity);

        boolean isMyAiEnabled();

        String getHostName();

        /**
         * All four flags are boxed Boolean, so each can be passed as null.
         */
        void updateNotifications(Boolean hasLobbyNotify, Boolean hasHandUpNotify, Boolean hasReactionHandUpNotify,
                                 Boolean hasLocalRecordHandUpNotify);

        void showDialog(Activity activity, boolean isLandscape);

        VideoChat.Type getVideoChatType();

        boolean isSelfSharing();

        void setPadUI(boolean isPadUI);

        void removeSharingListener(SharingController.Listener listener);

        java.util.Map<String, Participant> getParticipantMap();

        String getMeetingNumber();

        void onNotificationHandled(boolean handled);
    }
}
