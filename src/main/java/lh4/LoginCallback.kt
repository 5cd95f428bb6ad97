package lh4

import com.bytedance.lark.pb.email.client.v1.MailGetOAuthURLResponse

/** Receives the free-bind link that was asked for, or why none was given. */
interface LoginCallback {
    fun onSuccess(link: String)

    fun onDenied(reason: MailGetOAuthURLResponse.DeniedReason)
}
