/*
 * A null-object implementation of the main tab view: every void method ignores its arguments and
 * every query returns a fixed neutral value, so a holder can keep calling it after teardown
 * without checks.
 */
package main.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bytedance.lark.pb.basic.v1.Chatter;
import com.ss.android.lark.chat.entity.chatter.AvatarMedal;
import com.ss.android.lark.passport.signinsdk_api.account.TenantInfo;
import com.ss.android.lark.passportc.entity.UserSession;
import com.ss.android.lark.rustinfrabridge.netstate.api.NetworkLevelListener;

import java.util.List;

/**
 * An inert main tab view: what a destroyed presenter keeps, so that late callbacks do nothing.
 */
public class EmptyMainTabView implements MainTabView {
    /**
     * Returns null, so callers that attach or inspect the fragment must check for it.
     */
    @Override public Fragment getFragment() { return null; }
    @Override public void onUserIdUpdated(long userId) {}
    @Override public void onPassportChanged() {}
    @Override public void showFlag(boolean flagShowStatus, Object showContent) {}
    @Override public void showCustomStatus(Chatter.ChatterCustomStatus customStatus) {}
    @Override public void refreshTabs() {}
    /**
     * Always reports invisible, so work that depends on visibility is skipped.
     */
    @Override public boolean isVisibleToUser() { return false; }
    @Override public void showUserSessions(UserSession newSession, UserSession oldSession) {}
    @Override public void setSwitchState(boolean showStatus) {}
    @Override public void restoreViewState(Bundle state) {}
    @Override public void showNetworkLevel(NetworkLevelListener.NetworkLevel level) {}
    @Override public void openTab(String tabKey, Bundle params) {}
    @Override public void setLeanMode(boolean isLeanMode) {}
    @Override public void onUserOffline() {}
    @Override public void pause() {}
    @Override public void showStringPair(String first, String second) {}
    @Override public void resume() {}
    @Override public void setFlagState(boolean flagShowStatus) {}
    @Override public void updateMedal(AvatarMedal medal) {}
    @Override public void showTenants(List<TenantInfo> tenants) {}
    /**
     * An empty key rather than null, so callers can compare it without a null check.
     */
    @Override public String getCurrentTabKey() { return ""; }
    /**
     * The delegate is dropped, so nothing set here is ever called back.
     */
    @Override public void setViewDelegate(ViewDelegate viewDelegate) {}
    @Override public void create() {}
    @Override public void destroy() {}
}
