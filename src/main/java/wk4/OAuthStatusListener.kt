package wk4

import com.bytedance.lark.pb.email.v1.MailOAuthStatusPushResponse

/**
 * Hears the native core's push of how an OAuth binding ended: its status, the provider type and
 * the bound address.
 */
fun interface OAuthStatusListener {
    fun onOAuthStatus(status: MailOAuthStatusPushResponse.Status, type: String, address: String)
}
