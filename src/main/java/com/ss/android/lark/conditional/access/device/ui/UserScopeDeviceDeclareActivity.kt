/*
 * Shows the device declaration page only to the user it was started for: start puts that user's id
 * in the intent, and onCreate checks it against the passport's current session before building any
 * view. The page is the shared conditional-access layout with the declaration title and message.
 */
package com.ss.android.lark.conditional.access.device.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R

/**
 * The device declaration page of the user it was opened for; it closes once another user is signed
 * in.
 */
class UserScopeDeviceDeclareActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Compares the current session's user id with the id from start; on a mismatch finish()
        // ends the activity and the return skips the layout, so no view is ever set.
        if (PassportImpl.currentSession()?.userId != intent.getStringExtra(KEY_USER_ID)) return finish()
        setContentView(R.layout.conditional_access_page)
        requireViewById<TextView>(R.id.conditional_access_title).setText(R.string.conditional_access_declare_title)
        requireViewById<TextView>(R.id.conditional_access_message).setText(R.string.conditional_access_declare_message)
    }

    companion object {
        const val KEY_USER_ID = "user_id"

        @JvmStatic
        fun start(context: Context, userSession: UserSession) {
            // FLAG_ACTIVITY_NEW_TASK lets the caller pass any Context, including a non-activity
            // one such as the application.
            context.startActivity(Intent(context, UserScopeDeviceDeclareActivity::class.java)
                .putExtra(KEY_USER_ID, userSession.userId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
