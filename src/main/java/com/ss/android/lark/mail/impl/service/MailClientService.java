/*
 * Decides, per user scope, whether the mail client may be used and whether login can be skipped or
 * done by token. Its central state is a LiveData pair of the host user id and a nullable Boolean,
 * which updateClientState recomputes from the current profile's OAuth setting and the mail-client
 * feature gate. refreshClientState triggers recomputation directly. After register attaches this
 * object to the gate observers and to Watchers, the feature observer and onSettingChanged trigger
 * it as well; unregister undoes both registrations. Account checks read the account service of the
 * same user scope.
 */
package com.ss.android.lark.mail.impl.service;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bytedance.lark.pb.email.client.v1.TripartiteProvider;
import com.larksuite.framework.utils.CollectionUtils;
import com.ss.android.lark.appsetting.api.SettingManager;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.core.Watchers;
import com.ss.android.lark.mail.impl.entity.MailAccount;
import com.ss.android.lark.mail.impl.entity.MailAccountInfo2;
import com.ss.android.lark.mail.impl.entity.MailOAuthEvent;
import com.ss.android.lark.mail.impl.settings.appconfig.MailOauthClientConfig;
import com.ss.android.lark.mail.userscope.UserScopeManager;
import com.ss.android.lark.mail.userscope.utils.UserScope2;

import codetrace.ErrorReporter;

import livedata.CalcScrollPosConf;

import stateholder.LobbyStateListenerHolder;

import watcher.CommentSender;

public class MailClientService implements CommentSender {

    private final UserScope2 userScope;

    /**
     * Returns the instance of whichever user scope is current, not one bound to a given user.
     */
    public static MailClientService getInstance() {
        return UserScopeManager.UserScopeAccessor.current().getMailClientService();
    }

    public MailClientService(UserScope2 userScope) {
        this.userScope = userScope;
    }

    /**
     * Holds the host user id together with a Boolean that is null when no OAuth setting is known,
     * so observers can tell unknown from disabled.
     */
    private final MutableLiveData<Pair<String, Boolean>> clientState = new CalcScrollPosConf<>(
            new LobbyStateListenerHolder<>());

    public LiveData<Pair<String, Boolean>> getClientStateLiveData() {
        return clientState;
    }

    /**
     * True only when original is false and the current account exists and is active; original true
     * always yields false.
     */
    public boolean canSkipLogin(boolean original) {
        return !original && isCurrentAccountActive();
    }

    /**
     * A null or empty id falls back to the current account; for example, (false, "") checks the
     * current account, while (false, "a1") checks account a1.
     */
    public boolean canSkipLoginFor(boolean original, String accountId) {
        return !original && (TextUtils.isEmpty(accountId) ? isCurrentAccountActive() : isAccountActiveById(accountId));
    }

    /**
     * Counts accounts that pass isUsableAccount; true when that count is zero, including when
     * there are no accounts.
     */
    public boolean hasNoMatchingAccount() {
        return userScope.getAccountService().countAccountsMatching(MailClientService::isUsableAccount) == 0;
    }

    /**
     * An account counts only if it is non-null, its status is not 3 and isActive returns false.
     */
    private static boolean isUsableAccount(MailAccount account) {
        return account != null && account.status != 3 && !account.isActive();
    }

    public boolean isEasEnabledFor(TripartiteProvider provider) {
        boolean easEnabled = userScope.getFeatureGating().isStaticEnabled(MailFeatureGatingKey.FEATURE_KEY_EAS);
        // Needs both the static EAS gate and an Office365 or ExchangeOnPrem provider; a null
        // provider gives false.
        boolean isEasProvider = provider == TripartiteProvider.Office365 || provider == TripartiteProvider.ExchangeOnPrem;
        return easEnabled && isEasProvider;
    }

    public boolean isCurrentAccountActive() {
        MailAccount account = userScope.getAccountService().getCurrentAccount();
        return isAccountActive(account);
    }

    public boolean isAccountActive(MailAccount account) {
        if (account == null) {
            return false;
        }
        return account.isActive();
    }

    public boolean isAccountActiveById(String accountId) {
        MailAccount account = userScope.getAccountService().getAccountById(accountId);
        return isAccountActive(account);
    }

    /**
     * A null anywhere along the chain leaves the result null: no profile or no setting posts
     * (userId, null) and returns false. If external access is allowed but the gate is off, it
     * posts false; only both being true gives true.
     */
    private boolean updateClientState() {
        MailAccountInfo2 profile = userScope.getAccountService().getCurrentProfile();
        MailOAuthEvent oauthSetting = null;
        if (profile != null) {
            oauthSetting = profile.getSetting();
        }

        Boolean oauthExternal = null;
        if (oauthSetting != null) {
            oauthExternal = oauthSetting.isExternalAllowed();
        }

        boolean mailClientEnabled = userScope.getFeatureGating().isEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_CLIENT);
        Boolean clientState = null;
        if (oauthExternal != null) {
            clientState = oauthExternal && mailClientEnabled;
        }
        String lobbyState = Host.get().getUserId();
        // Posted even when the state is unknown, while the return value is true only for a
        // definite true.
        this.clientState.postValue(new Pair<>(lobbyState, clientState));
        return clientState != null && clientState;
    }

    public boolean refreshClientState() {
        return updateClientState();
    }

    public boolean supportsTokenLogin(TripartiteProvider provider) {
        // Checked in order: missing OAuth client config, then a null provider, each logged and
        // returning false; the null check also keeps the switch from throwing on a null enum.
        if (!isOauthConfigured()) {
            ErrorReporter.trace("modules/biz/mail/mail/", "MailClientService", "156");
            Log.i("MailClientService", "token login disabled, cannot fetch config");
            return false;
        }
        if (provider == null) {
            ErrorReporter.trace("modules/biz/mail/mail/", "MailClientService", "159");
            Log.i("MailClientService", "token login disabled, found provider null");
            return false;
        }
        switch (provider) {
            // Only these four providers support token login; any other, including ExchangeOnPrem,
            // returns false.
            case Office365CN:
            case Office365:
            case Outlook:
            case Gmail:
                return true;
            default:
                return false;
        }
    }

    private boolean isOauthConfigured() {
        // The config counts as present when the collection stored for MailOauthClientConfig is
        // non-empty.
        return !CollectionUtils.isEmpty(SettingManager.getInstance().get(MailOauthClientConfig.class));
    }

    /**
     * Ignores the emitted value and recomputes from the current state; it is kept in a field so
     * that unregister removes the same instance it registered.
     */
    private final Observer<Boolean> featureObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            updateClientState();
        }
    };

    /**
     * Pair each call with unregister, which removes this same observer and this object from
     * Watchers.
     */
    public void register() {
        userScope.getFeatureObservers().observe(MailFeatureGatingKey.FEATURE_KEY_MAIL_CLIENT, featureObserver);
        Watchers.register(this);
    }

    public void unregister() {
        userScope.getFeatureObservers().removeObserver(MailFeatureGatingKey.FEATURE_KEY_MAIL_CLIENT, featureObserver);
        Watchers.unregister(this);
    }

    @Override
    public void onSettingChanged(MailOAuthEvent oAuthSetting, boolean external) {
        updateClientState();
    }

}
