/*
 * Drives the IMAP login screen: submitting an address asks the model for an OAuth link, whose
 * result reaches the view through OAuthLinkCallback, and cancel closes the activity. Between
 * create and destroy it listens for OAuth status pushes and mailbox changes. A SUCCESS status, or
 * a mailbox change when the account manager does not ask to keep the page, closes the activity
 * after 500 ms and reports the login result. Status handling is first posted through HandlerUtils,
 * and only then is the delayed exit scheduled.
 */
package com.ss.android.lark.mail.impl.client.imap

import com.bytedance.lark.pb.email.v1.MailOAuthStatusPushResponse
import com.larksuite.framework.mvp.BasePresenter
import com.ss.android.lark.mail.impl.client.imap.ImapLoginView.ViewDelegate
import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.entity.MailClientConfig
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.mail.impl.utils.HandlerUtils
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity
import watcher.MailboxChangeWatcher
import watcher.OAuthStatusWatcher

class ImapLoginPresenter(val activity: BaseMailFragmentActivity, val imapModel: ImapLoginModel, val mailView: ImapLoginView) : BasePresenter<ImapLoginModel, ImapLoginView, ViewDelegate>(imapModel, mailView) {
    override fun create() {
        super.create()
        // Both listeners capture this presenter, so each register here needs its matching
        // unregister in destroy.
        Watchers.register(statusListener)
        Watchers.register(accountListener)
    }

    override fun createViewDelegate(): ViewDelegate {
        //按钮触发事件
        return object : ViewDelegate {
            override fun onEmailSubmitted(emailAddress: String?) {
                // A fresh OAuthLinkCallback is made for each submission and writes the link or
                // denial reason straight into this presenter's view.
                imapModel.requestOAuthUrl(emailAddress,
                        OAuthLinkCallback(this@ImapLoginPresenter))
                // 数据统计
                NewStatistics.reportOAuthClick("office_365")
            }

            override fun onCancel() {
                activity.finish()
            }
        }
    }

    /**
     * The status is not checked inside the watcher callback; it is checked later by a posted
     * StatusRunnable.
     */
    private fun handleOAuthStatus(oAuthStatus: MailOAuthStatusPushResponse.Status) {
        HandlerUtils.post(StatusRunnable(oAuthStatus,
            this))
    }

    /**
     * 授权成功后延迟关闭页面
     */
    private class StatusRunnable(private val status: MailOAuthStatusPushResponse.Status,
                                 private val presenter: ImapLoginPresenter): Runnable {
        override fun run() {
            // Only SUCCESS leads anywhere; every other status is dropped here and the page stays
            // open.
            if (MailOAuthStatusPushResponse.Status.SUCCESS == status) {
                // Waits 500 ms, the same delay scheduleFinish uses, before ExitRunnable closes the
                // page.
                HandlerUtils.postDelayed(ExitRunnable(presenter), 500L)
            }
        }
        /**
         * ExitRunnable 用于最后退出
         */
        private class ExitRunnable(private val presenter: ImapLoginPresenter): Runnable {
            override fun run() {
                presenter.finishWithStatistics()
            }
        }
    }

    /**
     * Shared exit for both the OAuth-success path and the mailbox-change path; it reports an IMAP
     * login result with fixed flags and an empty message.
     */
    fun finishWithStatistics() {
        activity.finish()
        NewStatistics.reportLoginResult(MailClientConfig.MailType.IMAP, false, false, true, "")
    }

    override fun destroy() {
        super.destroy()
        Watchers.unregister(statusListener)
        Watchers.unregister(accountListener)
    }

    fun showError() {
        view.showError()
    }

    companion object {
        /**
         * 邮箱方式改变
         */
        private fun onMailboxChanged(presenter: ImapLoginPresenter) {
            presenter.scheduleFinish()
        }

        /**
         * OAuth状态返回
         * @param presenter Presenter对象
         * @param status 状态信息
         */
        private fun onOAuthStatusPushed(presenter: ImapLoginPresenter, status: MailOAuthStatusPushResponse.Status) {
            presenter.handleOAuthStatus(status)
        }
    }

    /**
     * Both watcher lambdas ignore their extra arguments and pass this presenter explicitly to the
     * companion helpers.
     */
    private val accountListener = MailboxChangeWatcher { _, _ -> onMailboxChanged(this) }

    private val statusListener = OAuthStatusWatcher { status, _, _ -> onOAuthStatusPushed(this, status) }

    private fun scheduleFinish() {
        // When shouldKeepPage is true, the mailbox change leaves the page open and no login result
        // is reported.
        if (!activity.mailUserServiceCollections.accountManager().shouldKeepPage()) {
            HandlerUtils.postDelayed({ finishWithStatistics() }, 500)
        }
    }
}
