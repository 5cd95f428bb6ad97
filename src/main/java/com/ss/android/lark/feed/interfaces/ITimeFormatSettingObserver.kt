package com.ss.android.lark.feed.interfaces

/**
 * Hears the time format setting change.
 */
interface ITimeFormatSettingObserver
