package callback

import com.bytedance.lark.pb.email.client.v1.MailGetOAuthURLResponse

/** Receives the OAuth link that a login asked for, or why none was given. */
interface OAuthUrlCallback {
    fun onLinkReady(openLink: String?)

    fun onDenied(deniedReason: MailGetOAuthURLResponse.DeniedReason?)
}
