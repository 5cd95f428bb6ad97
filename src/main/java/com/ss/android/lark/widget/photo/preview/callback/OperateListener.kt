package com.ss.android.lark.widget.photo.preview.callback

/**
 * Hears what the user does with a previewed photo.
 */
interface OperateListener
