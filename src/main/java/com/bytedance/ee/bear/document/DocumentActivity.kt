/*
 * Hosts one DocumentFragment for the link in the intent. start builds that intent, and onCreate
 * adds the fragment only on a fresh start.
 */
package com.bytedance.ee.bear.document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.android.lark.base.activity.AppActivity

/**
 * The screen of a docs page, for the docs link in its [EXTRA_URL].
 */
class DocumentActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a url extra the screen finishes at once and adds nothing.
        val url = intent.getStringExtra(EXTRA_URL) ?: return finish()
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, DocumentFragment.newInstance(url)).commitNow()
        }
    }

    companion object {
        const val EXTRA_URL = "url"

        @JvmStatic
        fun start(context: Context, url: String) {
            val intent = Intent(context, DocumentActivity::class.java).putExtra(EXTRA_URL, url)
            // A context that is not an Activity has no task to join, so the new-task flag is
            // needed to launch.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
