/*
 * Runs the IMAP migration screen: it takes migration states from watcher callbacks, status-item
 * clicks, re-auth entry or an explicit refresh, then shows the login or setting view, hides it, or
 * schedules a pause dialog. Login goes through the model, either by fetching an OAuth URL or by
 * address and password, and each result is handled on the UI thread. Shared fields carry the flow:
 * migrationState drops repeated statuses, layoutShown makes show and hide run only once each,
 * reAuthClickIn changes BLOCK and back handling, and uiLocation switches between onboarding and
 * standalone-activity behaviour. create registers with Watchers and destroy unregisters, and
 * setClientView must come first for any page to appear.
 */
package com.ss.android.lark.mail.impl.client.imap.migration

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.bytedance.lark.pb.email.client.v1.IMAPMigrationState
import com.bytedance.lark.pb.email.client.v1.IMAPMigrationState.BlockReasonEnum
import com.bytedance.lark.pb.email.client.v1.IMAPMigrationState.StatusEnum
import com.bytedance.lark.pb.email.client.v1.MailIMAPMigrationLoginResponse
import com.bytedance.lark.pb.email.client.v1.MailImapMigrationGetAuthInfoResponse
import com.bytedance.lark.pb.email.client.v1.MigrationAuthType
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.larksuite.framework.mvp.BasePresenter
import com.larksuite.framework.thread.ThreadUtils
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.client.imap.migration.IMapMigrationLoginActivity.UILocation
import com.ss.android.lark.mail.impl.client.imap.migration.IMapMigrationView.ViewType
import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.home.HomeOnboardingHelper
import com.ss.android.lark.mail.impl.home.threadlist.header.status.migration.MigrationStatusItem
import com.ss.android.lark.mail.impl.message.preload.MessagePreloadState
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.mail.impl.navigation.MailNavigator
import com.ss.android.lark.mail.impl.utils.MessageDialogFactory
import com.ss.android.lark.mail.impl.utils.toast.MailToast
import com.ss.android.lark.mail.userscope.utils.UserScope2 as UserServiceCollections
import com.ss.android.lark.main.R
import settings.DialogHelper
import migrationui.MailMigrationTracker
import trace.ErrorReporter
import com.ss.android.lark.mail.impl.client.imap.migration.MigrationViewCallback
import com.ss.android.lark.mail.impl.client.imap.migration.MigrationEventListener

/**
 * Takes all collaborators explicitly and also acts as its own view delegate, because
 * createViewDelegate returns this.
 */
public class IMapMigrationPresenter public constructor(
    private val userServiceCollections: UserServiceCollections,
    private val context: Context,
    private val model: MigrationLoginModel,
    private val view: IMapMigrationView,
    private val accountId: String?,
) : BasePresenter<MigrationLoginModel, IMapMigrationView, MigrationLoginDelegate>(model, view),
    MigrationViewCallback, MigrationEventListener, MigrationLoginDelegate {

    /**
     * Host page for the migration content; while it is null, showing and hiding the layout update
     * only the presenter's flags and the migration view.
     */
    private var clientView: MigrationLoginView? = null
    /**
     * Set only through setLoginEnabled as the inverse of its argument, and read back by
     * isDisabled.
     */
    private var disabled = false
    /**
     * Last accepted state, used to skip repeated statuses; hideLayout replaces it with a freshly
     * built one so the next incoming status is not dropped as a repeat.
     */
    private var migrationState: IMAPMigrationState? = null
    private var oldMailServiceType: OldMailServiceType? = null
    /**
     * Cleared by hideLayout, so a later BLOCK hides the page again unless onReAuthClickEnter sets
     * it first.
     */
    private var reAuthClickIn = false // 重新授权，引导用户登录三方邮箱的动作是否已触发
    /**
     * Guards showLayout and hideLayout so each does its work only on a real transition.
     */
    private var layoutShown = false
    private var contentContainer: ViewGroup? = null
    /**
     * When true, a back click runs refreshAuthInfo before finishing the activity.
     */
    private var exitOnBack = false
    private var uiLocation: UILocation = UILocation.ONBOARD

    /**
     * Builds the model and view from the context and binds the presenter to the account that is
     * current at construction; resetWhenAccountChanged later compares against that id.
     */
    public constructor(context: Context, userServiceCollections: UserServiceCollections) : this(
        userServiceCollections,
        context,
        MigrationLoginModel(context, userServiceCollections),
        IMapMigrationView(userServiceCollections, context),
        userServiceCollections.accountManager().currentAccountId()
    )


    /**
     * Stores a migration dialog entry for this account through the settings service; subscribing
     * is what starts the write.
     */
    private fun showMigrationDialog() {
        DialogHelper.setValue(
            userServiceCollections.settingService(),
            MessageDialogFactory.create(HomeOnboardingHelper.OldMessageDialogType.IMAP_MIGRATION, accountId),
            "").subscribe()
    }

    /**
     * The finish happens only when the context is an Activity.
     */
    override fun onBackClick() {
        if (exitOnBack) refreshAuthInfo()
        (context as? Activity)?.finish()
    }

    /**
     * If re-authorization was entered, only the migration page closes; otherwise the app moves
     * back to the primary account.
     */
    override fun refreshAuthInfo() {
        if (reAuthClickIn) {
            // 仅将迁移页面隐藏掉
            hideLayout()
        } else {
            // 切回主账号
            switchToPrimaryAccount()
        }
    }

    /**
     * Re-arms the show-once flag: once the status has left PAUSE and the flag is false (dialog
     * already shown), it goes back to true. Example: PAUSE shows the dialog and sets false, a
     * later INIT restores true, and the next PAUSE shows it again.
     */
    private fun resetPauseDialog() {
        if (migrationState?.status != StatusEnum.PAUSE
            && !userServiceCollections.storage().userKv().getBoolean(
                PREF_IMAP_MIGRATION_SHOW_DIALOG_ONCE_KEY, true
            )) {
            val message = "resetPauseDialogFirst status:${migrationState?.status}"
            ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "256")
            Log.i(TAG, message)
            userServiceCollections.storage().userKv().
            putBoolean(PREF_IMAP_MIGRATION_SHOW_DIALOG_ONCE_KEY, true)
        }
    }

    /**
     * Opens the OAuth page and shows the OAuth login with fixed icon and text, then re-enables the
     * login button. Callers pass data only after checking that the URL is non-empty.
     */
    private fun handleAuthInfo(data: MailImapMigrationGetAuthInfoResponse?) {
        MailNavigator.openOAuthPage(userServiceCollections, context, data?.oauth_url)
        view.showOAuthLogin(
            data?.oauth_url ?: "",
            R.drawable.ud_icon_office365_colorful,
            R.string.Mail_LinkYourBusinessEmailToLark_M365_Text
        )
        view.setLoginButtonEnabled(true)
    }

    /**
     * Only the first call after a hide does anything, and that call drops the page's progress
     * indicator.
     */
    private fun showLayout() {
        if (layoutShown) return
        ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "246")
        Log.i(TAG, "showLayout")
        layoutShown = true
        clientView?.hideProgress()
    }

    /**
     * The container is taken from clientView on every call. If it is null, the error is logged and
     * nothing is added, but the view is still told about the new type.
     */
    private fun showMigrationView(viewType: ViewType) {
        val message = "showMigrationView viewType:${viewType}"
        ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "263")
        Log.i(TAG, message)
        showLayout()
        contentContainer = clientView?.getContentView()
        if (contentContainer == null) {
            ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "269")
            Log.e(TAG, "showMigrationView error, parentView is null.")
        }
        // Clearing first keeps exactly one child, so switching between setting and login replaces
        // rather than stacks views.
        contentContainer?.removeAllViews()

        contentContainer?.addView(
            if (viewType == ViewType.SETTING) view.getSettingView() else view.getContentView()
        )
        view.onViewTypeChanged(viewType)
    }

    /**
     * Shows only while the app is in the foreground, preloading is complete and the once-flag is
     * still true. The flag is cleared before the dialog so later PAUSE deliveries stay quiet until
     * resetPauseDialog re-arms it.
     */
    private fun showPauseDialog() {
        if (userServiceCollections.environment().isForeground() &&
            MessagePreloadState.preloadCompleted &&
            userServiceCollections.storage().userKv().getBoolean(PREF_IMAP_MIGRATION_SHOW_DIALOG_ONCE_KEY, true)
        ) {
            userServiceCollections.storage().userKv().
            putBoolean(PREF_IMAP_MIGRATION_SHOW_DIALOG_ONCE_KEY, false)
            MailMigrationTracker.showPauseDialog(context, getEmailAddress(), oldMailServiceType?.value)
            NewStatistics.reportMigrationDialog(oldMailServiceType?.value, "admin_pause")

        }
    }

    /**
     * The button is re-enabled first so every outcome leaves it usable. AccountError stops here.
     * SuccessButNotUpload shows its dialog and carries on, so in a standalone activity the page
     * still finishes. A null response skips both checks.
     */
    private fun handleLoginResponse(data: MailIMAPMigrationLoginResponse?) {
        view.setLoginButtonEnabled(true)
        if (data?.login_result == MailIMAPMigrationLoginResponse.MigrationLoginResult.AccountError) {
            // 邮箱账号和密码不匹配
            MailMigrationTracker.showLoginFailedDialog(context, "")
            return
        }
        if (data?.login_result == MailIMAPMigrationLoginResponse.MigrationLoginResult.SuccessButNotUpload) {
            MailMigrationTracker.showNotUploadedDialog(context)
        }
        if (uiLocation == UILocation.SINGLE_ACTIVITY) {
            // 在独立activity中进行登录成功后直接退出页面
            (context as? Activity)?.finish()
        }
    }

    /**
     * Ignores states when the migration feature checks fail or the status repeats, then stores the
     * state and routes it by uiLocation and status. forceEnter skips only the repeat check.
     */
    private fun onMigrationStateChange(state: IMAPMigrationState, forceEnter: Boolean = false) {
        if (userServiceCollections.migrationManager().isImapMigrationFGOn().not()) {
            ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "130")
            Log.i(TAG, "isImapMigrationFGOn is false, return.")
            return
        }
        // A NONE status still passes when migration is not enabled, so it can reach the branch
        // that hides the layout.
        if (userServiceCollections.migrationManager().isImapMigrationEnable().not() && state.status != StatusEnum.NONE) {
            ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "135")
            Log.i(TAG, "isImapMigrationEnable is false, return.")
            return
        }
        // Repeats are dropped except PAUSE, which is always reprocessed. Example: BLOCK followed
        // by BLOCK stops here, while PAUSE followed by PAUSE schedules the dialog again.
        if (!forceEnter && migrationState?.status == state.status &&
            state.status != StatusEnum.PAUSE
        ) {
            val message = "onIMAPMigrationStateChange return for state:${state.status}"
            ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "141")
            Log.w(TAG, message)
            return
        }

        val message = "onIMAPMigrationStateChange  ${migrationState?.status} -> ${state.status}"
        ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "145")
        Log.i(TAG, message)
        migrationState = state
        oldMailServiceType = OldMailServiceType.findByValue(state.imap_provider)
        // In a standalone activity every status shows the state view, and the early return skips
        // the old-message dialog and resetPauseDialog.
        if (uiLocation == UILocation.SINGLE_ACTIVITY) {
            showStateView(state)
            return
        } else {
            when(state.status) {
                StatusEnum.INIT -> {
                    showStateView(state)
                    showMigrationDialog()
                }

                StatusEnum.BLOCK -> {
                    val message = "showWithState BLOCK, isReAuthClickIn:$reAuthClickIn block_reason:${state.block_reason}"
                    ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "162")
                    Log.i(TAG, message)
                    // BLOCK keeps the page only for an AUTH_FAIL reason after re-auth was entered;
                    // any other reason, or no re-auth, hides it.
                    if (reAuthClickIn && state.block_reason == BlockReasonEnum.AUTH_FAIL) {
                        showStateView(state)
                    } else {
                        hideLayout()
                    }
                }

                StatusEnum.PAUSE -> {
                    // 暂停时，需要弹窗提示
                    ThreadUtils.runOnUIThread({
                        showPauseDialog()
                    }, IMPORT_PAUSE_DELAY)
                }

                else -> hideLayout()
            }
        }
        // Runs for every status routed in onboarding mode, after the view has been shown or
        // hidden.
        if (MigrationStatusItem.shouldShowOldMessageDialog(state, oldMailServiceType)) {
            HomeOnboardingHelper.showOldMessageDialog(
                userServiceCollections,
                context,
                HomeOnboardingHelper.OldMessageDialogType.IMAP_MIGRATION
            )
        }
        // Runs last, so it sees the newly stored status; a hideLayout call above may already have
        // replaced it with the freshly built state.
        resetPauseDialog()
    }

    /**
     * Closes the page, tells the view, clears reAuthClickIn and resets migrationState; nothing
     * happens when the layout is not shown.
     */
    public fun hideLayout() {
        if (!layoutShown) return
        ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "228")
        Log.i(TAG, "hideLayout")
        layoutShown = false
        reAuthClickIn = false
        clientView?.closePage()
        view.onHide()
        reset()
    }

    private fun reset() {
        migrationState = IMAPMigrationState.Builder().build()
    }

    /**
     * Binds the state before asking the view whether to show the setting or the login layout.
     */
    private fun showStateView(state: IMAPMigrationState) {
        view.bindState(state, oldMailServiceType)
        showMigrationView(if(view.shouldShowSetting()) ViewType.SETTING else ViewType.LOGIN)
    }

    /**
     * An empty accountId falls back to the current account; an empty string comes back when no
     * account is found.
     */
    override fun getEmailAddress(): String {
        val mailAccountInfo =
            if (TextUtils.isEmpty(accountId)) userServiceCollections.accountManager().getCurrentAccount()
            else userServiceCollections.accountManager().getAccountById(accountId)
        if (mailAccountInfo != null) {
            return mailAccountInfo.mailAddress
        }
        return ""
    }


    /**
     * Skipped when the primary id is empty or already current; both callback outcomes only log.
     */
    private fun switchToPrimaryAccount() {
        ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "415")
        Log.i(TAG, "switchToPrimaryAccount")
        val primaryAccountId = userServiceCollections.accountManager().primaryAccountId()
        if (TextUtils.equals(primaryAccountId, userServiceCollections.accountManager().currentAccountId())
            || TextUtils.isEmpty(primaryAccountId)) {
            ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "420")
            Log.e(TAG, "onBackClick ignore switch to primary account.")
        } else {
            userServiceCollections.accountManager().switchAccount(primaryAccountId, object: IGetDataCallback<Boolean> {
                override fun onSuccess(data: Boolean?) {
                    ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter\$switchToPrimaryAccount\$1", "427")
                    Log.i(TAG, "switch primary account, success.")
                }

                override fun onError(err: ErrorResult) {
                    ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter\$switchToPrimaryAccount\$1", "431")
                    Log.e(TAG, "onBackClick failed to switch to primary account.")
                }
            })
        }
    }
    /**
     * Nothing happens while the current account is still the one bound at construction; otherwise
     * the page is hidden and destroy unregisters from Watchers.
     */
    public fun resetWhenAccountChanged() {
        if (TextUtils.equals(userServiceCollections.accountManager().currentAccountId(), accountId)) {
            return
        }
        ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "108")
        Log.i(TAG, "resetWhenAccountChanged")
        hideLayout()
        destroy()
    }

    override fun onReAuthClickEnter() {
        ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "291")
        Log.i(TAG, "onReAuthClickEnter")
        // reAuthClickIn is set before the forced state change, so a BLOCK with AUTH_FAIL shows the
        // view instead of hiding it.
        ThreadUtils.runOnUIThread {
            this.setReAuthClickIn(true)
            this.onMigrationStateChange(userServiceCollections.migrationManager().stateHolder().currentState(), true)
        }
    }

    public fun setReAuthClickIn(reAuthClickIn: Boolean) {
        this.reAuthClickIn = reAuthClickIn
    }

    public fun setClientView(clientView: MigrationLoginView?) {
        this.clientView = clientView
    }

    override fun createViewDelegate(): MigrationLoginDelegate {
        return this
    }

    public fun isDisabled(): Boolean {
        return disabled
    }

    public fun getMigrationView(): IMapMigrationView {
        return view
    }

    public fun setExitOnBack(exitOnBack: Boolean) {
        this.exitOnBack = exitOnBack
    }

    /**
     * OAUTH2 fetches an OAuth URL for the migration id; any other type, including null, logs in
     * with the address and password, where null values become empty strings. Every callback
     * switches to the UI thread, and every path ends with the login button enabled again.
     */
    override fun startMigrationLogin(
        authType: MigrationAuthType?,
        migrationId: Long,
        address: String?,
        password: String?
    ) {
        if (authType == MigrationAuthType.OAUTH2) {
            model.fetchAuthInfo(migrationId, address.orEmpty(), object:
                IGetDataCallback<MailImapMigrationGetAuthInfoResponse> {
                override fun onSuccess(data: MailImapMigrationGetAuthInfoResponse?) {
                    ThreadUtils.runOnUIThread {
                        // An empty or missing URL is handled the same way as a failed request.
                        if (TextUtils.isEmpty(data?.oauth_url)) {
                            dispatchError()
                            return@runOnUIThread
                        }
                        handleAuthInfo(data)
                    }
                }

                override fun onError(err: ErrorResult) {
                    ThreadUtils.runOnUIThread {
                        dispatchError()
                    }
                }

                // Shared by both failure paths: shows a toast and re-enables the button.
                private fun dispatchError() {
                    MailToast.show(R.string.Mail_Client_Delinkerror)
                    view.setLoginButtonEnabled(true)
                }
            })
        } else {
            model.loginMigration(address.orEmpty(), password.orEmpty(), object:
                IGetDataCallback<MailIMAPMigrationLoginResponse> {
                override fun onSuccess(data: MailIMAPMigrationLoginResponse?) {
                    ThreadUtils.runOnUIThread {
                        handleLoginResponse(data)
                    }
                }

                // A transport error shows the same failed-login dialog as an AccountError result.
                override fun onError(err: ErrorResult) {
                    ThreadUtils.runOnUIThread {
                        MailMigrationTracker.showLoginFailedDialog(context, "")
                        view.setLoginButtonEnabled(true)
                    }
                }
            })
        }
    }

    /**
     * Not forced, so clicking an item whose status equals the last accepted one does nothing
     * unless that status is PAUSE.
     */
    public override fun onMigrationItemClick(item: MigrationStatusItem) {
        ThreadUtils.runOnUIThread {
            this.onMigrationStateChange(item.migrationState())
        }
    }

    public fun setUILocation(uiLocation: UILocation) {
        this.uiLocation = uiLocation
    }

    public override fun getUiLocation(): UILocation {
        return uiLocation
    }

    /**
     * Paired with destroy, which must run to remove this presenter from Watchers.
     */
    public override fun create() {
        super.create()
        ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "116")
        Log.i(TAG, "create")
        Watchers.register(this)
    }

    public override fun destroy() {
        super.destroy()
        ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "123")
        Log.i(TAG, "destroy")
        Watchers.unregister(this)
    }

    /**
     * Shared accounts show the button, the primary account shows it only after re-auth entry, and
     * other accounts never do; the result is then limited to ONBOARD. Example: primary account,
     * reAuthClickIn true, SINGLE_ACTIVITY gives false.
     */
    public override fun isCancelMigrateButtonShow(): Boolean {
        var flag = false
        val mailAccountInfo = userServiceCollections.accountManager().getAccountById(accountId)
        if(mailAccountInfo != null && mailAccountInfo.isShareAccount()) {
            ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "388")
            Log.i(TAG, "isCancelMigrateButtonShow shareAccount, flag: true")
            flag = true
        } else if (TextUtils.equals(accountId, userServiceCollections.accountManager().primaryAccountId())) {
            flag = reAuthClickIn
            val message = "isCancelMigrateButtonShow primaryAccount, flag: $flag"
            ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "393")
            Log.i(TAG, message)
        }
        val message = "isCancelMigrateButtonShow, flag: $flag uiLocation:$uiLocation"
        ErrorReporter.record("modules/biz/mail/mail/", "IMapMigrationPresenter", "397")
        Log.i(TAG, message)
        return flag && uiLocation == UILocation.ONBOARD
    }

    public fun getContext(): Context {
        return context
    }

    public fun getUserServiceCollections(): UserServiceCollections {
        return userServiceCollections
    }

    /**
     * Re-reads the holder's current state without forcing, so an unchanged non-PAUSE status is
     * ignored.
     */
    public fun refreshMigrationState() {
        onMigrationStateChange(userServiceCollections.migrationManager().stateHolder().currentState(), false)
    }

    public override fun setLoginEnabled(enable: Boolean) {
        disabled = !enable
    }

    override fun isSingleActivity(): Boolean = uiLocation == UILocation.SINGLE_ACTIVITY

    /**
     * The system back press follows the same path as the on-screen back button.
     */
    override fun onBackPressed() = onBackClick()

    public fun isLayoutShown(): Boolean {
        return layoutShown
    }

    /**
     * Switches the layout without rebinding, so the view keeps the last bound state.
     */
    override fun switchViewType(viewType: ViewType) {
        showMigrationView(viewType)
    }

    companion object {
        private const val TAG = "IMapMigrationPresenter"
        /**
         * Defaults to true, meaning the pause dialog has not been shown yet; showPauseDialog sets
         * it to false.
         */
        private const val PREF_IMAP_MIGRATION_SHOW_DIALOG_ONCE_KEY = "mailsdk.mobile.account.imap_migration.dialog_first"
        /**
         * Delay in milliseconds before the pause dialog check runs on the UI thread.
         */
        private const val IMPORT_PAUSE_DELAY = 300L
    }
}
