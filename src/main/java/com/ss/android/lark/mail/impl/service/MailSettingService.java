/*
 * Contract for a per-user mail settings store. It loads and refreshes the account's OAuth setting
 * and exposes many settings both as LiveData and as plain getters. Updates report back through
 * ResultCallback or IGetDataCallback. It follows the user lifecycle and also acts as an app state
 * listener. Loading uses the same LoadParams, LoadCallback and trace id shape as
 * MailAccountService.
 */
package com.ss.android.lark.mail.impl.service;

import androidx.lifecycle.LiveData;

import com.bytedance.lark.pb.email.client.v1.AddressName;
import com.bytedance.lark.pb.email.client.v1.AutoCCAction;
import com.bytedance.lark.pb.email.client.v1.MailSetTripartiteSyncRangeResponse;
import com.bytedance.lark.pb.email.client.v1.MailUpdateAccountResponse;
import com.bytedance.lark.pb.email.client.v1.Setting;
import com.bytedance.lark.pb.email.client.v1.SlideAction;
import com.bytedance.lark.pb.email.client.v1.StorageLimitNotify;
import com.bytedance.lark.pb.email.client.v1.SyncRange;
import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.mail.impl.entity.EmailAliasList;
import com.ss.android.lark.mail.impl.entity.EmailAutoReply;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.MailClientConfig;
import com.ss.android.lark.mail.impl.entity.MailAccountInfo2;
import com.ss.android.lark.mail.impl.entity.MailClientState;
import com.ss.android.lark.mail.impl.entity.MailOAuthEvent;
import com.ss.android.lark.mail.impl.entity.ReplyLanguage;
import com.ss.android.lark.mail.impl.service.data.AbsDataManager;
import com.ss.android.lark.mail.impl.settings.subsetting.signature.EmailSignature;
import com.ss.android.lark.mail.impl.utils.AppStateWatcher;

import java.util.List;

import accountinfo.AccountInfoData;

import callback.ResultCallback;

import livedata.CalcScrollPosConf;

import userlifecycle.IUserLifeCycle;

public interface MailSettingService extends IUserLifeCycle, AppStateWatcher.Listener {

    void clearCache();

    MailOAuthEvent getAccountSetting();


    /**
     * Each of these getters returns a LiveData, whose observers receive the latest value on
     * subscribe and every later change; paired plain getters further down, such as
     * isConversationMode or isPushEnabled, read a value once.
     */
    LiveData<SlideAction> getSlideActionLiveData();
    LiveData<AutoCCAction> getAutoCcActionLiveData();
    LiveData<Integer> getUnreadCountLiveData();
    LiveData<Boolean> getConversationModeLiveData();
    LiveData<Boolean> getPushEnabledLiveData();
    LiveData<Boolean> getAutoCcEnabledLiveData();
    LiveData<Boolean> getAutoReplyLiveData();
    LiveData<Boolean> getReadReceiptLiveData();
    LiveData<EmailSignature> getSignatureLiveData(boolean refresh);
    LiveData<Boolean> getSignatureEnabledLiveData();
    LiveData<SyncRange> getSyncRangeLiveData();
    LiveData<Boolean> getSyncStateLiveData();
    LiveData<Boolean> getNotificationLiveData();
    LiveData<EmailAutoReply> getAutoReplyDetailLiveData(boolean forceUpdate);
    LiveData<MailClientState> getMailConfigLiveData();
    LiveData<Boolean> getMuteLiveData();
    /**
     * Keyed by an int argument, so the caller chooses the value by argument rather than by method.
     */
    LiveData<Boolean> getFlagLiveData(int flag);
    LiveData<Boolean> getDraftSyncLiveData();
    LiveData<Boolean> getSmartReplyLiveData();
    LiveData<Integer> getLimitLiveData();

    boolean isSignatureSupported();
    boolean isSignatureEnabled();
    void updateSignature(EmailSignature signature, ResultCallback<MailUpdateAccountResponse> callback);

    MailAddress getPrimaryAddress();

    /**
     * Takes a single reason, where updateSettingFields below takes an array of reasons and an
     * extra boolean.
     */
    void updateSetting(Setting setting, int reason, ResultCallback<MailUpdateAccountResponse> callback);

    void updateSettingFields(Setting setting, int[] reasons, ResultCallback<MailUpdateAccountResponse> callback, boolean flag);

    MailAddress getDefaultAddress();

    void resetState();

    boolean isDefaultAddress(MailAddress address);

    boolean isDefaultSender(MailAddress sender);

    boolean isAliasAddress(MailAddress address);

    String getAddressDisplayName(MailAddress address);

    /**
     * Mirrors MailAccountService.loadAccount with the same LoadParams and LoadCallback types, here
     * typed on MailOAuthEvent, plus a trace id; refreshSettings likewise mirrors refreshAccount.
     */
    boolean loadSetting(AbsDataManager.LoadParams params, AbsDataManager.LoadCallback<MailOAuthEvent> callback, String traceId);

    /**
     * The same CalcScrollPosConf type as MailAccountService.getData, here carrying MailOAuthEvent.
     */
    CalcScrollPosConf<MailOAuthEvent> getSetting();

    void applySetting(MailOAuthEvent setting, int reason, String traceId);

    void setReplyLanguage(ReplyLanguage replyLanguage);

    void setAutoReply(EmailAutoReply autoReplyDetailEntity);

    boolean isUnreadOnlyMode();

    boolean isNotificationEnabled();

    boolean isFolderSyncEnabled();

    boolean isConversationMode();

    void setConversationMode(boolean enabled);

    void setSignatureEnabled(boolean enabled);

    boolean isOffline();

    void setMailConfig(MailClientState config);

    void setSlideAction(SlideAction action);

    /**
     * Reports through IGetDataCallback with a MailAccountInfo2, while most other updates here use
     * ResultCallback with MailUpdateAccountResponse.
     */
    void updateNotification(boolean enable, IGetDataCallback<MailAccountInfo2> callback);

    void refreshSetting(ResultCallback<MailUpdateAccountResponse> callback);

    void updateRemoteConfig(boolean primary, ResultCallback<MailUpdateAccountResponse> callback, boolean autoOpen);

    MailClientConfig.MailType getMailType();

    boolean isLoaded();

    void reloadSettings();

    boolean refreshSettings(AbsDataManager.LoadCallback<MailOAuthEvent> callback);

    boolean isSyncRunning();

    boolean isSyncPaused();

    boolean isSyncRangeSet();

    /**
     * Also reports through IGetDataCallback, with a sync-range response type of its own.
     */
    void setSyncRange(SyncRange range, IGetDataCallback<MailSetTripartiteSyncRangeResponse> callback);

    boolean isAccountCreated();

    boolean isSmartReplyEnabled();

    boolean isDraftSyncEnabled();

    boolean isPushEnabled();

    boolean isAutoReplyEnabled();

    String getAccountId();

    String getUserAddress();

    String resolveAlias(String mid, String address);

    int getSyncFlags(boolean order, boolean asc);

    boolean isPrimaryAccount();

    boolean isExternalMailAllowed();

    boolean isAutoCcEnabled();

    /**
     * updateLimit, updateAccountName, updateSignature, updateSetting, updateSettingFields,
     * refreshSetting and updateRemoteConfig all report through
     * ResultCallback<MailUpdateAccountResponse>.
     */
    void updateLimit(int count, ResultCallback<MailUpdateAccountResponse> callback);

    /**
     * Unlike getLimitLiveData, which carries an Integer, this carries a StorageLimitNotify
     * message.
     */
    LiveData<StorageLimitNotify> getStorageLimitLiveData();

    void updateAccountName(String name, ResultCallback<MailUpdateAccountResponse> callback);

    boolean isMuted();

    void setAddressNames(List<AddressName> addressNames);

    LiveData<EmailAliasList> getAliasListLiveData();

    /**
     * isAliasValid and isAddressRegistered take a raw address string, while isAliasAddress and
     * isDefaultAddress take a MailAddress.
     */
    boolean isAliasValid(String address);

    EmailAliasList getAliasList();

    LiveData<AccountInfoData> getAccountInfoLiveData();

    boolean isAddressRegistered(String address);

    boolean isReadReceiptEnabled();

    boolean isTripartiteEnabled();

    /**
     * Notification scope is exposed through CalcScrollPosConf rather than LiveData, the same
     * wrapper type getSetting returns.
     */
    CalcScrollPosConf<Setting.NotificationScope> getNotificationScopeData();

    /**
     * Declared on this interface itself, so every implementation provides onDestroy and onResume.
     */
    void onDestroy();

    void onResume();
}
