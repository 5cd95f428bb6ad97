package com.ss.android.lark.maintab.rallavo

import android.os.Bundle
import com.ss.android.lark.base.activity.AppActivity

/**
 * Started by the main activity's chain manager when a chain opens while the window is split by
 * activity embedding, so that the split rearranges around it; it shows nothing and closes.
 */
class MagicWindowControlActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
