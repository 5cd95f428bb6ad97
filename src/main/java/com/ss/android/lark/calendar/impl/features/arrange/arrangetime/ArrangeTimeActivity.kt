/*
 * Turns a link's query into extras under AppLogDependency's keys, adds the page fragment once with
 * those extras as its arguments, and passes the activity's results on to that fragment, found by
 * its tag.
 */
package com.ss.android.lark.calendar.impl.features.arrange.arrangetime

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ss.android.lark.base.activity.AppActivity

/**
 * Hosts the arrange-time page, with its intent's extras as the page's arguments, and hands it the
 * results of the pages that it opens from here.
 */
class ArrangeTimeActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after a recreation the fragment manager restores the fragment,
        // and adding another would stack a second copy.
        if (savedInstanceState == null) {
            // commitNow makes the fragment findable by its tag as soon as onCreate returns.
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ArrangeTimeFragment().apply { arguments = intent.extras }, TAG)
                .commitNow()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When no fragment has the tag, the result is dropped.
        supportFragmentManager.findFragmentByTag(TAG)?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "arrange_time"

        /**
         * The page for a link such as lark://client/calendar/arrange?chat_id=oc_1&calendar_arrange_source=2
         * (chatter_ids comma-separated, start_time and end_time in epoch seconds, all optional).
         */
        fun intent(context: Context, link: Uri): Intent {
            val extras = Bundle()
            // Each parameter is copied only when present, so a missing one leaves
            // AppLogDependency's default, such as source 1 or the next whole hour.
            link.getQueryParameter(AppLogDependency.KEY_CHAT_ID)?.let { extras.putString(AppLogDependency.KEY_CHAT_ID, it) }
            link.getQueryParameter(AppLogDependency.KEY_CHAT_TYPE)?.let { extras.putString(AppLogDependency.KEY_CHAT_TYPE, it) }
            // A value that is not a number is skipped, so source=abc falls back to the default 1.
            link.getQueryParameter(AppLogDependency.KEY_SOURCE)?.toIntOrNull()?.let { extras.putInt(AppLogDependency.KEY_SOURCE, it) }
            link.getQueryParameter(AppLogDependency.KEY_START_TIME)?.toLongOrNull()?.let { extras.putLong(AppLogDependency.KEY_START_TIME, it) }
            link.getQueryParameter(AppLogDependency.KEY_END_TIME)?.toLongOrNull()?.let { extras.putLong(AppLogDependency.KEY_END_TIME, it) }
            // Blank pieces are dropped and the rest trimmed, so "a, b,,c" gives [a, b, c]; an
            // empty value gives an empty list, which means all members.
            link.getQueryParameter(AppLogDependency.KEY_CHATTER_IDS)?.let { ids ->
                extras.putStringArrayList(AppLogDependency.KEY_CHATTER_IDS, ids.split(',').filter { it.isNotBlank() }.mapTo(ArrayList()) { it.trim() })
            }
            return Intent(context, ArrangeTimeActivity::class.java).putExtras(extras)
        }
    }
}
