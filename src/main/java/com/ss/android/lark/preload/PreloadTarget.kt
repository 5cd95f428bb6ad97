package com.ss.android.lark.preload

/**
 * The kind of preload task that a data provider serves.
 */
interface PreloadTarget
