/*
 * onStart shows the loading state and loads. onRefresh and refresh first call the model's
 * requestRefresh, which drops its kept detail, so a failing reload shows the load error rather
 * than the old detail. A loaded detail fills the view and then starts the section loads, each
 * wrapped by section; every answer checks released first. The plain getters pass straight to the
 * model, except getMeetingStatus, which returns the status the view last showed.
 */
package vc.tab;

import android.content.Context;

import com.ss.android.vc.entity.MeetingStatus;
import com.ss.android.vc.entity.ParticipantType;
import com.ss.android.vc.entity.tab.DetailSource;
import com.ss.android.vc.entity.tab.VCTabListItem;
import com.ss.android.vc.entity.tab.VCTabRecordInfo;
import com.ss.android.vc.entity.tab.VCTabSignInInfo;
import com.ss.android.vc.entity.tab.VCVoteStaticsInfo;
import com.ss.android.vc.entity.tab.VcTabDetailInfo;

import java.util.function.Consumer;

import meetingerror.MeetingError;
import router.Router;

/**
 * What the detail page's view asks of its model: a load shows the detail, then the sections that
 * the user may see (sign-in and statistics for the meeting's host, records for all). After release
 * nothing more reaches the view.
 */
public class TabDetailViewDelegateImpl implements TabDetailView.TabDetailViewDelegate {
    private final TabDetailPresenter model;
    private final TabDetailViewImpl view;
    /**
     * Set only by release and never cleared; answers still on their way are dropped once it is
     * set.
     */
    private boolean released;

    public TabDetailViewDelegateImpl(TabDetailPresenter model, TabDetailViewImpl view) {
        this.model = model;
        this.view = view;
    }

    public void release() {
        released = true;
    }

    @Override
    public void onStart() {
        view.showLoadingView();
        load();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void refresh() {
        model.requestRefresh();
        load();
    }

    private void load() {
        model.loadDetail(new TabDetailPresenter.LoadCallback<VcTabDetailInfo>() {
            @Override
            public void onLoaded(VcTabDetailInfo info, DetailSource fromSource, String errorMsg) {
                if (released) return;
                // Each outcome turns off the refreshing state, whether or not a refresh turned it
                // on.
                view.showRefreshing(false);
                view.showTabDetail(info, fromSource, errorMsg);
                view.showParticipants(info.getParticipants());
                // Checked after the model has kept this detail, so it reflects the meeting just
                // shown. A host triggers three more core requests; anyone else triggers one.
                if (model.hasPermission()) {
                    model.loadSignInInfo(section(data -> view.showSignIn((VCTabSignInInfo) data)));
                    model.loadStatistics(section(data -> view.showVoteStatics((VCVoteStaticsInfo) data)));
                }
                model.loadRecords(section(data -> view.showRecordInfo((VCTabRecordInfo) data)));
            }

            @Override
            public void onEmpty() {
                if (released) return;
                view.showRefreshing(false);
                view.showEmpty();
            }

            @Override
            public void onFail(MeetingError error) {
                if (released) return;
                view.showRefreshing(false);
                view.showLoadError(error);
            }
        });
    }

    /**
     * Wraps one section's display: data goes to show, and an error becomes a warning in the view;
     * both are dropped after release. Each caller casts the data to its section's type.
     */
    private TabDetailPresenter.Callback2<Object> section(Consumer<Object> show) {
        return new TabDetailPresenter.Callback2<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (!released) show.accept(data);
            }

            @Override
            public void onError(MeetingError error) {
                if (!released) view.showWarning(error);
            }
        };
    }

    @Override
    public VCTabListItem.PhoneType getPhoneType() {
        return model.getPhoneType();
    }

    @Override
    public VCTabListItem.EnterpriseType getEnterpriseType() {
        return model.getEnterpriseType();
    }

    @Override
    public String getMeetingNo() {
        return model.getMeetingNo();
    }

    @Override
    public String getRoomId() {
        return model.getRoomId();
    }

    @Override
    public ParticipantType getParticipantType() {
        return model.getParticipantType();
    }

    @Override
    public String getLink() {
        return model.getLink();
    }

    @Override
    public boolean isFollowing() {
        return model.isFollowing();
    }

    @Override
    public String getTabId() {
        return model.getTabId();
    }

    @Override
    public MeetingStatus getMeetingStatus() {
        return view.getMeetingStatus();
    }

    @Override
    public void onClose() {
        // Closing and going back both finish the page's activity.
        view.close();
    }

    @Override
    public void onBack() {
        view.close();
    }

    @Override
    public void onOpenLink(Context context, String url) {
        // Record links open through the router, using the context of the tapped view.
        Router.navigate(context, url);
    }

    @Override
    public boolean hasPermission() {
        return model.hasPermission();
    }

    @Override
    public void onShowError(String errorMsg) {
        view.showError(errorMsg);
    }
}
