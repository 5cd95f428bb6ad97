package com.ss.android.lark.widget.photopicker

import com.ss.android.lark.base.activity.AppActivity

/**
 * The base of the app's photo picker screens.
 */
abstract class PhotoPickerActivity : AppActivity()
