/*
 * An app-config class bound to its settings key; it holds no fields, and toString gives a fixed
 * name.
 */
package com.ss.android.lark.monitor.setting

import com.ss.android.lark.appsetting.annotation.AppConfig

/**
 * Settings of the window-freeze monitor.
 */
@AppConfig(key = "window_freeze_monitor_config")
class WindowFreezeMonitorConfig {
    override fun toString(): String = "WindowFreezeMonitorConfig"
}
