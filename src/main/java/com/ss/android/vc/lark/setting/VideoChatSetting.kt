package com.ss.android.vc.lark.setting

/**
 * The user's video chat settings.
 */
class VideoChatSetting
