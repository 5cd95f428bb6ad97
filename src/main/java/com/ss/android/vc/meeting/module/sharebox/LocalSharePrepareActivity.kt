package com.ss.android.vc.meeting.module.sharebox

import android.os.Bundle
import com.ss.android.lark.base.activity.AppActivity

/**
 * The page that shares the local screen to a meeting room: it hosts the share box's fragment.
 */
class LocalSharePrepareActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, LocalSharePrepareFragment()).commitNow()
        }
    }
}
