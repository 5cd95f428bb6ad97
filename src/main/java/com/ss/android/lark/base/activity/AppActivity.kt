package com.ss.android.lark.base.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities.
 */
open class AppActivity : AppCompatActivity() {
    /**
     * Work a screen can do ahead of being shown; called once after the activity is created.
     */
    open fun preload() {}
}
