package com.ss.android.lark.main.app

import com.ss.android.lark.base.activity.AppActivity

/**
 * The second screen that opens beside the main one in dual (split) mode.
 */
class DefaultDualActivity : AppActivity()
