/*
 * Declares the meeting tab detail screen. The view shows loading, refresh, empty, error and
 * content states, and renders each detail section, such as sign-in, join info, participants,
 * records, history, follows and votes. Its nested delegate supplies the call's identity and
 * handles user actions such as refresh, close, back and opening links.
 */
package vc.tab;

import android.content.Context;

import com.larksuite.framework.mvp.IView;
import com.ss.android.vc.entity.MeetingStatus;
import com.ss.android.vc.entity.ParticipantType;
import com.ss.android.vc.entity.ParticipantInfo;
import com.ss.android.vc.entity.tab.FollowAbbrInfo;
import com.ss.android.vc.entity.tab.HistoryInfo;
import com.ss.android.vc.entity.tab.IMRecordInfoV2;
import com.ss.android.vc.entity.tab.VCMeetingJoinInfoEntity;
import com.ss.android.vc.entity.tab.VCTabListItem;
import com.ss.android.vc.entity.tab.VCTabRecordInfo;
import com.ss.android.vc.entity.tab.VCTabSignInInfo;
import com.ss.android.vc.entity.tab.VCVoteStaticsInfo;
import com.ss.android.vc.entity.tab.VcTabDetailInfo;
import com.ss.android.vc.entity.tab.TabDetailData;
import com.ss.android.vc.entity.tab.VCTabFollowInfo;
import com.ss.android.vc.entity.tab.DetailSource;

import meetingerror.MeetingError;

import java.util.List;

/**
 * Parameterized by its own delegate type, so any delegate set on this view must implement
 * TabDetailViewDelegate.
 */
public interface TabDetailView extends IView<TabDetailView.TabDetailViewDelegate> {
    MeetingStatus getMeetingStatus();
    void onResume();

    /**
     * TabDetailPresenterImpl calls this together with the presenter's bindView, so each side holds
     * a reference to the other.
     */
    void bindPresenter(TabDetailPresenter presenter);
    /**
     * Takes the same data, DetailSource and error message that LoadCallback.onLoaded delivers.
     */
    void showTabDetail(VcTabDetailInfo info, DetailSource fromSource, String errorMsg);
    void showFailure(MeetingError error);
    void showWarning(MeetingError error);
    void showNetworkError(MeetingError error);
    void showLoadingView();
    void showRefreshing(boolean refreshing);
    void showRetry();
    /**
     * Takes a plain message, unlike showFailure, showWarning and showNetworkError, which take a
     * MeetingError.
     */
    void showError(String errorMsg);
    void showEmpty();
    void showContent();
    void hideLoading();

    void showSignIn(VCTabSignInInfo vcTabSignInInfo);
    void showJoinInfo(VCMeetingJoinInfoEntity vcMeetingJoinInfoEntity);
    void showDetail(TabDetailData data, String type);
    void showParticipants(List<ParticipantInfo> list);
    void showRecordInfo(VCTabRecordInfo vcTabRecordInfo);
    void showHistory(HistoryInfo vcTabHistoryInfo);
    void showFollowInfo(VCTabFollowInfo vcTabFollowInfo);
    void showVoteStatics(VCVoteStaticsInfo vcVoteStaticsInfo);
    void showFollowList(List<FollowAbbrInfo> data);
    void showHistoryList(List<HistoryInfo> data);
    void showRecord(IMRecordInfoV2 data);

    void showLoadError(MeetingError error);

    void showCount(int searchCount);
    void onStop();

    /**
     * Most of its getters match those of TabDetailPresenter, and TabDetailViewDelegateImpl is
     * built from both the model and the view.
     */
    interface TabDetailViewDelegate extends IView.IViewDelegate {
        /**
         * Declared separately from refresh further down, so an implementation must provide both.
         */
        void onRefresh();

        void onStart();

        /**
         * 通话类型
         * @return 通话类型
         */
        VCTabListItem.PhoneType getPhoneType();

        /**
         * 子通话类型
         * @return 通话类型
         */
        VCTabListItem.EnterpriseType getEnterpriseType();

        /**
         * 会议 ID
         * @return id
         */
        String getMeetingNo();

        /**
         * 房间 ID
         * @return id
         */
        String getRoomId();

        ParticipantType getParticipantType();

        String getLink();

        boolean isFollowing();

        /**
         * tab id
         * @return id
         */
        String getTabId();

        MeetingStatus getMeetingStatus();
        void onClose();

        void onBack();
        void onOpenLink(Context context, String url);

        /**
         * 刷新
         */
        void refresh();

        boolean hasPermission();

        void onShowError(String errorMsg);
    }
}
