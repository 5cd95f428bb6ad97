/*
 * Shows a fixed refusal on the shared conditional-access layout: it reads no intent extras and
 * checks no session, so it looks the same for every caller.
 */
package com.ss.android.lark.conditional.access.web.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.ss.android.lark.base.activity.AppActivity
import com.ss.android.lark.saxmsa667.R

/**
 * Tells the user that the bind link is for another account.
 */
class RejectBindDeviceWebActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same layout as the bind and declare pages; only the title and message strings
        // differ.
        setContentView(R.layout.conditional_access_page)
        requireViewById<TextView>(R.id.conditional_access_title).setText(R.string.conditional_access_reject_title)
        requireViewById<TextView>(R.id.conditional_access_message).setText(R.string.conditional_access_reject_message)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context.
            context.startActivity(Intent(context, RejectBindDeviceWebActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
