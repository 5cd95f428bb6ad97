/*
 * Contract for the main tab's UI as the presenter drives it. The presenter's relays call these
 * methods from runnables posted through UICallbackExecutor. ViewDelegate carries user actions such
 * as refresh back to the presenter. After destroy() the presenter swaps in an EmptyMainTabView,
 * which receives any later calls.
 */
package main.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bytedance.lark.pb.basic.v1.Chatter;
import com.larksuite.framework.mvp.IView;
import com.ss.android.lark.chat.entity.chatter.AvatarMedal;
import com.ss.android.lark.passport.signinsdk_api.account.TenantInfo;
import com.ss.android.lark.passportc.entity.UserSession;
import com.ss.android.lark.rustinfrabridge.netstate.api.NetworkLevelListener;

import java.util.List;

import javax.annotation.Nullable;

public interface MainTabView extends IView<MainTabView.ViewDelegate> {
    Fragment getFragment();

    void onUserIdUpdated(long userId);

    void onPassportChanged();

    void showFlag(boolean flagShowStatus, Object showContent);

    void showCustomStatus(Chatter.ChatterCustomStatus customStatus);

    void refreshTabs();

    boolean isVisibleToUser();

    /**
     * Either session may be null. The presenter passes the passport holder's session first and the
     * control event's session second.
     */
    void showUserSessions(@Nullable UserSession newSession, @Nullable UserSession oldSession);

    void setSwitchState(boolean showStatus);

    void restoreViewState(Bundle state);

    void showNetworkLevel(NetworkLevelListener.NetworkLevel level);

    void openTab(String tabKey, Bundle params);

    void setLeanMode(boolean isLeanMode);

    void onUserOffline();

    void pause();

    void showStringPair(String first, String second);

    void resume();

    void setFlagState(boolean flagShowStatus);

    void updateMedal(AvatarMedal medal);

    void showTenants(List<TenantInfo> tenants);

    String getCurrentTabKey();

    /**
     * Implemented by the presenter's ViewDelegateImpl, which reloads the model on a refresh click.
     */
    public interface ViewDelegate extends IViewDelegate {
        void onRefreshClick();
    }
}
