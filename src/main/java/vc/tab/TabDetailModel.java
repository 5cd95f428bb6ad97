/*
 * Every load goes through request, which builds one core request for the tab id, runs it on the
 * core thread pool and posts the answer to the UI callback executor, where it is dropped once
 * destroy has run. loadDetail turns the answer into a detail and keeps it; getMeetingNo and
 * hasPermission read that kept detail. requestRefresh clears it and marks the bound view as
 * refreshing. The sign-in, statistics and record loads each send a request of their own and keep
 * nothing. A missing meeting, which the core reports as NoSuchElementException, reaches
 * loadDetail's callback as empty and also clears the kept detail.
 */
package vc.tab;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.rustclient.api.RustRequest;
import com.bytedance.lark.rustclient.api.RustResponse;
import com.bytedance.lark.rustclient.api.UserRustClient;
import com.larksuite.framework.callback.UICallbackExecutor;
import com.larksuite.framework.thread.CoreThreadPool;
import com.ss.android.lark.pb.videochat.GetVCTabMeetingRequest;
import com.ss.android.lark.pb.videochat.VCTabMeeting;
import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.entity.MeetingStatus;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantInfo;
import com.ss.android.vc.entity.ParticipantType;
import com.ss.android.vc.entity.tab.DetailSource;
import com.ss.android.vc.entity.tab.VCTabListItem;
import com.ss.android.vc.entity.tab.VCTabRecordInfo;
import com.ss.android.vc.entity.tab.VCTabSignInInfo;
import com.ss.android.vc.entity.tab.VCVoteStaticsInfo;
import com.ss.android.vc.entity.tab.VcTabDetailInfo;
import com.ss.android.vc.meeting.module.tab3.detail.VCTabDetailEntryParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import meetingerror.MeetingError;

/**
 * The detail page's model: asks the native core for the meeting of the page's tab id, off the main
 * thread, and answers on the main thread. It keeps the last detail loaded: a later load that fails
 * answers with it (from the cache, with the error's message) until a refresh is asked for. Sign-in,
 * statistics and records are the host's to see.
 */
public class TabDetailModel implements TabDetailPresenter {
    private final VCTabDetailEntryParam param;
    private final UserRustClient client;
    private TabDetailView view;
    /**
     * Written in the posted callbacks and in requestRefresh. It is null until the first successful
     * load, after a not-found answer, and after a refresh.
     */
    private VcTabDetailInfo detail;
    /**
     * Volatile, so the value set by destroy is seen by whichever thread runs the posted check.
     */
    private volatile boolean destroyed;

    public TabDetailModel(VCTabDetailEntryParam param, UserRustClient client) {
        this.param = param;
        this.client = client;
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
        destroyed = true;
        view = null;
    }

    @Override
    public VCTabListItem.PhoneType getPhoneType() {
        return param.getPhoneType();
    }

    @Override
    public VCTabListItem.EnterpriseType getEnterpriseType() {
        return param.getEnterpriseType();
    }

    @Override
    public String getMeetingNo() {
        // Before any load, or after a refresh or a not-found answer, this is the entry's number;
        // once a detail is loaded, it is the loaded meeting's number.
        return detail != null ? detail.getMeetingNumber() : param.getMeetingNo();
    }

    @Override
    public String getRoomId() {
        return param.getRoomId();
    }

    @Override
    public ParticipantType getParticipantType() {
        return param.getParticipantType();
    }

    @Override
    public String getLink() {
        return param.getLink();
    }

    @Override
    public boolean isFollowing() {
        return param.isFollowing();
    }

    @Override
    public String getTabId() {
        return param.getTabId();
    }

    /** The next load comes from the server alone. */
    @Override
    public void requestRefresh() {
        detail = null;
        if (view != null) {
            view.showRefreshing(true);
        }
    }

    @Override
    public void bindView(TabDetailView view) {
        this.view = view;
    }

    @Override
    public void loadDetail(LoadCallback<VcTabDetailInfo> callback) {
        request(meeting -> {
            // Kept before the callback runs, so hasPermission called from the callback already
            // sees this meeting.
            detail = toDetail(meeting);
            callback.onLoaded(detail, DetailSource.SERVER, null);
        }, error -> {
            // Not found takes precedence over the cache: the kept detail is dropped and the page
            // shows empty. Other errors fall back to the kept detail, with DetailSource.CACHE and
            // the error's message. They reach onFail only when nothing is kept, such as on the
            // first load or right after requestRefresh.
            if (error.getCode() == MeetingError.NOT_FOUND) {
                detail = null;
                callback.onEmpty();
            } else if (detail != null) {
                callback.onLoaded(detail, DetailSource.CACHE, error.getMessage());
            } else {
                callback.onFail(error);
            }
        });
    }

    @Override
    public void loadSignInInfo(Callback2<Object> callback) {
        request(meeting -> {
            List<String> names = new ArrayList<>();
            for (String id : meeting.signed_in_ids) {
                String name = meeting.participants.get(id);
                // An id without a name in the participants map is shown as the id itself:
                // signed-in ids u1 and u2, with only u1 named N1, give the names N1 and u2.
                names.add(name != null ? name : id);
            }
            callback.onSuccess(new VCTabSignInInfo(names));
        }, callback::onError);
    }

    @Override
    public void loadStatistics(Callback2<Object> callback) {
        request(meeting -> callback.onSuccess(new VCVoteStaticsInfo(meeting.vote_count)), callback::onError);
    }

    @Override
    public void loadRecords(Callback2<Object> callback) {
        request(meeting -> callback.onSuccess(new VCTabRecordInfo(meeting.record_urls)), callback::onError);
    }

    /** The signed-in user hosted the meeting last loaded. */
    @Override
    public boolean hasPermission() {
        // False while no detail is kept, so both before the first load and after a refresh until
        // the new detail arrives.
        return detail != null && detail.getHostId().equals(client.getUserId());
    }

    private void request(Consumer<VCTabMeeting> onSuccess, Consumer<MeetingError> onError) {
        RustRequest<VCTabMeeting> request = new RustRequest<>(new GetVCTabMeetingRequest(param.getTabId()), VCTabMeeting.class, Command.GET_VC_TAB_MEETING_DETAIL);
        CoreThreadPool.getDefault().getFixedThreadPool().execute(() -> {
            RustResponse response = client.newCall(request).execute();
            // execute runs the core call synchronously on the pool thread; the consumers run later
            // inside the posted task, after the destroyed check.
            UICallbackExecutor.post(() -> {
                if (destroyed) {
                    return;
                }
                if (response.error == null) {
                    onSuccess.accept((VCTabMeeting) response.data);
                } else {
                    // Any error other than NoSuchElementException gets code 0, along with its
                    // message.
                    int code = response.error instanceof NoSuchElementException ? MeetingError.NOT_FOUND : 0;
                    onError.accept(new MeetingError(code, response.error.getMessage()));
                }
            });
        });
    }

    private static VcTabDetailInfo toDetail(VCTabMeeting meeting) {
        List<ParticipantInfo> participants = new ArrayList<>();
        // One participant per map entry, in the map's iteration order. The key is the user id, and
        // the value serves as both the name given to Participant and the info's name.
        for (Map.Entry<String, String> entry : meeting.participants.entrySet()) {
            ByteviewUser user = new ByteviewUser(entry.getKey(), null, ParticipantType.LARK_USER);
            participants.add(new ParticipantInfo(new Participant(user, entry.getValue(), 0), entry.getValue()));
        }
        return new VcTabDetailInfo(meeting.meeting_id, meeting.meeting_number, meeting.topic, meeting.host_id,
                MeetingStatus.forNumber(meeting.status), meeting.start_time, participants);
    }
}
