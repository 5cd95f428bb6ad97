/*
 * Shows the web-device bind page to the user it was started for. start puts the web device id, the
 * bundle id and the user's id in the intent; onCreate first checks that id against the current
 * session, then fills the shared conditional-access layout, with the two ids placed into the
 * message.
 */
package com.ss.android.lark.conditional.access.web.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R

/**
 * The page that binds a web device to the user it was opened for; it closes once another user is
 * signed in.
 */
class UserScopeBindDeviceWebActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the signed-in user is not the one named by start, finish() ends the page and the
        // return skips the layout.
        if (PassportImpl.currentSession()?.userId != intent.getStringExtra(KEY_USER_ID)) return finish()
        setContentView(R.layout.conditional_access_page)
        requireViewById<TextView>(R.id.conditional_access_title).setText(R.string.conditional_access_bind_device_title)
        // The web device id and the bundle id fill the message's format arguments in that order;
        // both come from start.
        requireViewById<TextView>(R.id.conditional_access_message).text =
            getString(R.string.conditional_access_bind_device_message, intent.getStringExtra(KEY_WEB_DID), intent.getStringExtra(KEY_BUNDLE_ID))
    }

    companion object {
        const val KEY_WEB_DID = "webdid"
        const val KEY_BUNDLE_ID = "bundleid"
        const val KEY_USER_ID = "user_id"

        @JvmStatic
        fun start(context: Context, webdid: String, bundleId: String, userSession: UserSession) {
            // All three extras are set here, under the keys that onCreate reads.
            context.startActivity(Intent(context, UserScopeBindDeviceWebActivity::class.java)
                .putExtra(KEY_WEB_DID, webdid).putExtra(KEY_BUNDLE_ID, bundleId).putExtra(KEY_USER_ID, userSession.userId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
