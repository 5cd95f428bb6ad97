/*
 * Every view is looked up through the fragment's requireView on each call, so these methods need
 * the fragment's view to exist; requireView throws otherwise. create wires the back and refresh
 * controls to the delegate, fills the topic with the entry's meeting number until a detail
 * arrives, and then starts the delegate's load. showTabDetail records the meeting's status, which
 * onResume uses to refresh an ongoing meeting and which the delegate reads back through
 * getMeetingStatus. The error methods all end in showError's state line; only showLoadError also
 * shows the refresh control.
 */
package vc.tab;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ss.android.lark.saxmsa667.R;
import com.ss.android.vc.entity.MeetingStatus;
import com.ss.android.vc.entity.ParticipantInfo;
import com.ss.android.vc.entity.tab.DetailSource;
import com.ss.android.vc.entity.tab.FollowAbbrInfo;
import com.ss.android.vc.entity.tab.HistoryInfo;
import com.ss.android.vc.entity.tab.IMRecordInfoV2;
import com.ss.android.vc.entity.tab.TabDetailData;
import com.ss.android.vc.entity.tab.VCMeetingJoinInfoEntity;
import com.ss.android.vc.entity.tab.VCTabFollowInfo;
import com.ss.android.vc.entity.tab.VCTabRecordInfo;
import com.ss.android.vc.entity.tab.VCTabSignInInfo;
import com.ss.android.vc.entity.tab.VCVoteStaticsInfo;
import com.ss.android.vc.entity.tab.VcTabDetailInfo;
import com.ss.android.vc.meeting.module.tab3.detail.VCTabDetailEntryParam;

import java.util.ArrayList;
import java.util.List;

import meetingerror.MeetingError;

/**
 * The detail page's view, on its fragment's layout: the meeting's topic, number and status, its
 * participants, and (for its host) who signed in and its votes, then its record links, each opened
 * through the delegate. A loading, empty or error state shows in the state line.
 */
public class TabDetailViewImpl implements TabDetailView {
    private final Fragment fragment;
    private final VCTabDetailEntryParam param;
    private TabDetailViewDelegate delegate;
    /**
     * UNKNOWN until the first detail is shown, so a resume before that starts no refresh.
     */
    private MeetingStatus status = MeetingStatus.UNKNOWN;

    public TabDetailViewImpl(Fragment fragment, VCTabDetailEntryParam param) {
        this.fragment = fragment;
        this.param = param;
    }

    private TextView text(int id) {
        return fragment.requireView().findViewById(id);
    }

    private String string(int id, Object... args) {
        return fragment.getString(id, args);
    }

    @Override
    public void setViewDelegate(TabDetailViewDelegate viewDelegate) {
        delegate = viewDelegate;
    }

    @Override
    public void bindPresenter(TabDetailPresenter presenter) {
    }

    @Override
    public void create() {
        text(R.id.vc_tab_detail_back).setOnClickListener(v -> delegate.onBack());
        text(R.id.vc_tab_detail_refresh).setOnClickListener(v -> delegate.onRefresh());
        // A placeholder for the topic line; showTabDetail replaces it with the topic.
        text(R.id.vc_tab_detail_topic).setText(param.getMeetingNo());
        // Called last, so the controls are wired before the first load starts.
        delegate.onStart();
    }

    @Override
    public void destroy() {
    }

    @Override
    public MeetingStatus getMeetingStatus() {
        return status;
    }

    /** A meeting that was going on may have ended while the page was away. */
    @Override
    public void onResume() {
        if (status == MeetingStatus.ONGOING) {
            delegate.refresh();
        }
    }

    @Override
    public void onStop() {
        // Re-enables the refresh control, so a refresh still pending when the page stops does not
        // leave the control disabled when the page comes back.
        showRefreshing(false);
    }

    @Override
    public void showTabDetail(VcTabDetailInfo info, DetailSource fromSource, String errorMsg) {
        status = info.getStatus();
        text(R.id.vc_tab_detail_topic).setText(info.getTopic());
        // Any status other than ONGOING, UNKNOWN included, is shown as ended.
        text(R.id.vc_tab_detail_info).setText(string(R.string.vc_tab_detail_info, info.getMeetingNumber(),
                string(status == MeetingStatus.ONGOING ? R.string.vc_tab_detail_ongoing : R.string.vc_tab_detail_ended)));
        // A detail served from the cache after a failed reload keeps the failure visible in the
        // state line; any other detail clears the state line.
        if (fromSource == DetailSource.CACHE && errorMsg != null) {
            showError(errorMsg);
        } else {
            showContent();
        }
    }

    @Override
    public void showFailure(MeetingError error) {
        showError(error.getMessage());
    }

    @Override
    public void showWarning(MeetingError error) {
        showError(error.getMessage());
    }

    @Override
    public void showNetworkError(MeetingError error) {
        showError(error.getMessage());
    }

    @Override
    public void showLoadError(MeetingError error) {
        showError(error.getMessage());
        // Only a failed detail load brings the refresh control into view; section warnings and
        // other errors leave it as it is.
        showRetry();
    }

    @Override
    public void showLoadingView() {
        text(R.id.vc_tab_detail_state).setText(R.string.vc_tab_detail_loading);
    }

    @Override
    public void showRefreshing(boolean refreshing) {
        // Disabled while refreshing, so the user cannot start another refresh until the outcome
        // arrives.
        text(R.id.vc_tab_detail_refresh).setEnabled(!refreshing);
    }

    @Override
    public void showRetry() {
        text(R.id.vc_tab_detail_refresh).setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String errorMsg) {
        text(R.id.vc_tab_detail_state).setText(string(R.string.vc_tab_detail_error, errorMsg));
    }

    @Override
    public void showEmpty() {
        text(R.id.vc_tab_detail_state).setText(R.string.vc_tab_detail_empty);
    }

    @Override
    public void showContent() {
        // Null text empties the state line; hideLoading reuses this.
        text(R.id.vc_tab_detail_state).setText(null);
    }

    @Override
    public void hideLoading() {
        showContent();
    }

    @Override
    public void showSignIn(VCTabSignInInfo info) {
        // The model has already resolved the names; sign-in names x and y give the count 2 and the
        // text "x, y".
        text(R.id.vc_tab_detail_sign_in).setText(string(R.string.vc_tab_detail_sign_in, info.getNames().size(), TextUtils.join(", ", info.getNames())));
    }

    @Override
    public void showJoinInfo(VCMeetingJoinInfoEntity vcMeetingJoinInfoEntity) {
    }

    @Override
    public void showDetail(TabDetailData data, String type) {
    }

    @Override
    public void showParticipants(List<ParticipantInfo> list) {
        List<String> names = new ArrayList<>();
        for (ParticipantInfo participant : list) {
            names.add(participant.getName());
        }
        // Three participants give the count 3 and their names joined by commas, in the list's
        // order.
        text(R.id.vc_tab_detail_participants).setText(string(R.string.vc_tab_detail_participants, list.size(), TextUtils.join(", ", names)));
    }

    /** Each record is a link of its own; tapping the line opens the first. */
    @Override
    public void showRecordInfo(VCTabRecordInfo info) {
        TextView records = text(R.id.vc_tab_detail_records);
        // Two URLs show as two lines; an empty list leaves the line blank.
        records.setText(TextUtils.join("\n", info.getUrls()));
        // With no URLs the click listener is removed, so tapping the blank line does nothing.
        records.setOnClickListener(info.getUrls().isEmpty() ? null : v -> delegate.onOpenLink(v.getContext(), info.getUrls().get(0)));
    }

    @Override
    public void showHistory(HistoryInfo vcTabHistoryInfo) {
    }

    @Override
    public void showFollowInfo(VCTabFollowInfo vcTabFollowInfo) {
    }

    @Override
    public void showVoteStatics(VCVoteStaticsInfo info) {
        text(R.id.vc_tab_detail_votes).setText(string(R.string.vc_tab_detail_votes, info.getVoteCount()));
    }

    @Override
    public void showFollowList(List<FollowAbbrInfo> data) {
    }

    @Override
    public void showHistoryList(List<HistoryInfo> data) {
    }

    @Override
    public void showRecord(IMRecordInfoV2 data) {
    }

    @Override
    public void showCount(int searchCount) {
    }

    /** Leaves the page. */
    void close() {
        // Finishes the whole hosting activity, not only the fragment.
        fragment.requireActivity().finish();
    }
}
