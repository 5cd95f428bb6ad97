/*
 * Contract for the per-user mail account store. It covers lookups of accounts and profiles by id
 * or for the current account, and loading and refreshing accounts through data-manager callbacks.
 * It also offers LiveData views of the account and address, and state queries such as signed-in,
 * ready and switching. It extends the user lifecycle interface. In the shown code,
 * MailClientService reaches it through the user scope to count matching accounts, look up accounts
 * and read the current profile.
 */
package com.ss.android.lark.mail.impl.service;

import androidx.lifecycle.LiveData;

import com.larksuite.framework.callback.IGetDataCallback;
import com.ss.android.lark.mail.impl.entity.MailAccount;
import com.ss.android.lark.mail.impl.entity.MailAccountEntry;
import com.ss.android.lark.mail.impl.entity.MailAccountInfo;
import com.ss.android.lark.mail.impl.entity.MailAccountInfo2;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.entity.UserType;
import com.ss.android.lark.mail.impl.service.data.AbsDataManager;
import com.ss.android.lark.mail.impl.validator.base.AccountFilter;

import java.util.List;

import livedata.CalcScrollPosConf;

import userlifecycle.IUserLifeCycle;

public interface MailAccountService extends IUserLifeCycle {

    /**
     * MailClientService.hasNoMatchingAccount treats a zero result as no usable account.
     */
    int countAccountsMatching(AccountFilter<MailAccount> validator);

    int findAccountIndex(List<MailAccount> accounts, AccountFilter<MailAccount> validator);

    /**
     * MailClientService passes the result of this method and of getCurrentAccount to
     * isAccountActive, which treats a null account as inactive.
     */
    MailAccount getAccountById(String accountId);

    MailAccount getCurrentAccount();

    List<String> getAccountIds();

    MailAccountInfo getCurrentInfo();

    MailAccountInfo2 getAccountProfile();

    /**
     * MailClientService null-checks this profile before reading its OAuth setting.
     */
    MailAccountInfo2 getCurrentProfile();

    MailAccountInfo2 getProfileById(String accountId);

    MailAddress getCurrentAddress();

    String getCurrentUserId();

    String getAccountName();

    String getAccountDisplayName();

    String getDefaultAccountName();

    UserType getUserType();

    boolean isBusinessAccount();

    long getLastSyncTime();

    void setActive(boolean active);

    void updateAccounts(List<? extends MailAccountEntry> accounts);

    boolean isLoaded();

    /**
     * Takes the same LoadParams, LoadCallback and trace id shape as
     * MailSettingService.loadSetting, typed here on MailAccountInfo.
     */
    boolean loadAccount(AbsDataManager.LoadParams params, AbsDataManager.LoadCallback<MailAccountInfo> callback, String traceId);

    boolean refreshAccount(AbsDataManager.LoadCallback<MailAccountInfo> callback);

    CalcScrollPosConf<MailAccountInfo> getData();

    LiveData<MailAccountInfo> getAccountLiveData();

    LiveData<String> getAddressLiveData();

    void clearCache();

    void logout();

    void reset();

    boolean isInitialized();

    boolean isReady();

    boolean isTokenExpired();

    boolean isSignedIn();

    boolean hasMultipleAccounts();

    boolean hasAccount(String accountId);

    void verifyAccount(String address, IGetDataCallback<Boolean> iGetDataCallback);

    boolean isRefreshing();

    boolean isSwitching();
}
