/*
 * Model contract for a main tab. The presenter installs its ModelDelegate through setModelListener
 * while it is being constructed, and it calls reloadData when the view reports a refresh click.
 * The model reports every change through the ModelListener callbacks.
 */
package main.tab;

import com.bytedance.lark.pb.basic.v1.Chatter;
import com.larksuite.framework.mvp.IModel;
import com.ss.android.lark.chat.entity.chatter.AvatarMedal;
import com.ss.android.lark.passport.signinsdk_api.account.TenantInfo;
import com.ss.android.lark.rustinfrabridge.netstate.api.NetworkLevelListener;

import java.util.List;

import javax.annotation.Nullable;

public interface MainTabModel extends IModel {
    public void setModelListener(MainTabModel.ModelListener modelListener);

    public void reloadData();

    public interface ModelListener {
        void onUserIdUpdated(long userId);

        void onFlagChanged(boolean flagShowStatus, Object showContent);

        /**
         * The medal may be null, and the presenter's ModelDelegate passes a null medal straight on
         * to the view.
         */
        void onMedalChanged(@Nullable AvatarMedal medal);

        void onTenantInfoChanged(List<TenantInfo> tenants);

        void onSwitchChanged(boolean showStatus);

        void onVisibilityChanged(boolean visible);

        void onNetworkLevelChanged(NetworkLevelListener.NetworkLevel level);

        void onCustomStatusChanged(Chatter.ChatterCustomStatus customStatus);

        void onStringPairChanged(String content1, String content2);
    }
}
