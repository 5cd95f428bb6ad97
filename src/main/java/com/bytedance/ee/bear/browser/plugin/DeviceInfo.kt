package com.bytedance.ee.bear.browser.plugin

/** The device state that a docs page's title bar follows. */
data class DeviceInfo(val isLandscape: Boolean)
