/*
 * Declares the data side of a meeting tab detail screen: getters expose the call's identity and
 * type, bindView attaches the view, and the load methods report results through callbacks.
 */
package vc.tab;

import com.larksuite.framework.mvp.IModel;
import com.ss.android.vc.entity.ParticipantType;
import com.ss.android.vc.entity.tab.VCTabListItem;
import com.ss.android.vc.entity.tab.VcTabDetailInfo;
import com.ss.android.vc.entity.tab.DetailSource;

import meetingerror.MeetingError;

public interface TabDetailPresenter extends IModel {
    /**
     * 通话类型
     * @return 通话类型
     */
    VCTabListItem.PhoneType getPhoneType();

    /**
     * 子通话类型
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

    /**
     * 请求刷新
     */
    void requestRefresh();
    void bindView(TabDetailView view);

    /**
     * Results arrive through LoadCallback, which separates loaded data (with its DetailSource and
     * an error message) from an empty result and a failure.
     */
    void loadDetail(LoadCallback<VcTabDetailInfo> callback);

    void loadSignInInfo(Callback2<Object> callback);
    void loadStatistics(Callback2<Object> callback);
    void loadRecords(Callback2<Object> callback);

    boolean hasPermission();
    /**
     * Shared callback for the sign-in, statistics and record loads: it delivers the data on
     * success and a MeetingError otherwise.
     */
    interface Callback2<T> {
        void onSuccess(T data);
        void onError(MeetingError error);
    }

    interface LoadCallback<T> {
        void onLoaded(T t, DetailSource fromSource, String errorMsg);
        void onEmpty();
        void onFail(MeetingError error);
    }
}
