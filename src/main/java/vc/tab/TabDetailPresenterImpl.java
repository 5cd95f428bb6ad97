/*
 * Wires a meeting tab detail screen. The constructor builds a TabDetailModel and a
 * TabDetailViewImpl from the entry parameters and links them both ways. It then creates the
 * delegate that joins them and hands that delegate to the view. destroy releases the delegate
 * after the base teardown.
 */
package vc.tab;

import androidx.fragment.app.Fragment;

import com.bytedance.lark.rustclient.api.UserRustClient;
import com.ss.android.vc.meeting.module.tab3.detail.BaseTabDetailPresenter;
import com.ss.android.vc.meeting.module.tab3.detail.VCTabDetailEntryParam;

public class TabDetailPresenterImpl extends BaseTabDetailPresenter {
    private final TabDetailViewDelegateImpl viewDelegate;

    @Override
    public void destroy() {
        super.destroy();
        if (viewDelegate != null) {
            viewDelegate.release();
        }
    }

    public void setUp(TabDetailView view, TabDetailPresenter presenter) {
        super.attach(view, presenter);
        view.bindPresenter(presenter);
        presenter.bindView(view);
    }

    public TabDetailPresenterImpl(Fragment myContext,
                                  VCTabDetailEntryParam videoChatTabDetailEntryParam,
                                  UserRustClient userRustClient) {
        TabDetailModel model = new TabDetailModel(videoChatTabDetailEntryParam, userRustClient);
        TabDetailViewImpl view = new TabDetailViewImpl(myContext, videoChatTabDetailEntryParam);
        setUp(view, model);
        // The delegate is built after setUp, so the model and view it receives are already bound
        // to each other.
        viewDelegate = new TabDetailViewDelegateImpl(model, view);
        view.setViewDelegate(viewDelegate);
    }
}
