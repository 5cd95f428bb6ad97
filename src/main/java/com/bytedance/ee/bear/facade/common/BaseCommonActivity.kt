package com.bytedance.ee.bear.facade.common

import com.ss.android.lark.base.activity.AppActivity

/**
 * The base of the docs (bear) screens.
 */
abstract class BaseCommonActivity : AppActivity()
