package com.ss.android.vc.entity

/**
 * The meeting's SIP room settings.
 */
class VideoChatSIPSetting
