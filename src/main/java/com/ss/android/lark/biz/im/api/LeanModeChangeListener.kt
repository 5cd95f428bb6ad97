package com.ss.android.lark.biz.im.api

/**
 * Hears the lean mode turn on or off.
 */
interface LeanModeChangeListener
