/*
 * Screen contract for IMAP login: the presenter pushes errors, state, the OAuth link with its
 * resources, or a denial, and user actions return through ViewDelegate.
 */
package com.ss.android.lark.mail.impl.client.imap

import com.bytedance.lark.pb.email.client.v1.MailGetOAuthURLResponse
import com.larksuite.framework.mvp.IView

interface ImapLoginView : IView<ImapLoginView.ViewDelegate> {
    fun showError()
    fun setNormalState(isNormal: Boolean)
    fun showOAuthLink(openLink: String, slogonRes: Int, resId: Int)
    fun showDeniedReason(deniedReason: MailGetOAuthURLResponse.DeniedReason?)

    interface ViewDelegate : IView.IViewDelegate {
        fun onEmailSubmitted(emailAddress: String?)
        fun onCancel()
    }
}
