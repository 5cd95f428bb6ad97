package com.ss.android.vc.meeting.module.audio

/**
 * The audio routes of the device.
 */
enum class AudioType { Speaker, Receiver, HeadPhone, Bluetooth }
