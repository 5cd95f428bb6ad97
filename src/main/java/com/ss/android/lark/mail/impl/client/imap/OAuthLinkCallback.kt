/*
 * Forwards the model's OAuth URL result to the presenter's view. A ready link is shown with the
 * Office 365 icon and text, the view goes back to its normal state, and an OAuth success is
 * reported. A denial only passes its reason, which may be null, on to the view.
 */
package com.ss.android.lark.mail.impl.client.imap

import callback.OAuthUrlCallback
import com.bytedance.lark.pb.email.client.v1.MailGetOAuthURLResponse
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.ss.android.lark.mail.impl.client.freebind.FreeBindAnimator
import com.ss.android.lark.mail.impl.entity.MailClientConfig
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.saxmsa667.R

class OAuthLinkCallback(private val presenter: ImapLoginPresenter) : OAuthUrlCallback {
    /**
     * 链接获取到了
     *
     * @param openLink 链接
     */
    override fun onLinkReady(openLink: String?) {
        // A null link becomes an empty string, so showOAuthLink always gets a non-null value.
        presenter.mailView.showOAuthLink(openLink.orEmpty(),
            R.drawable.ud_icon_office365_colorful,
            R.string.Mail_LinkYourBusinessEmailToLark_M365_Text)
        presenter.mailView.setNormalState(true)

        // Reported as a success with no error text.
        NewStatistics.reportOAuthResult(MailClientConfig.MailType.EXCHANGE,
            true,
            false,
            false,
            "",
            FreeBindAnimator.toOAuthProvider(TripartiteProvider.Gmail.name))
    }

    /**
     * 获取链接失败了
     *
     * @param deniedReason 失败原因
     */
    override fun onDenied(deniedReason: MailGetOAuthURLResponse.DeniedReason?) {
        presenter.mailView.showDeniedReason(deniedReason)
    }
}
