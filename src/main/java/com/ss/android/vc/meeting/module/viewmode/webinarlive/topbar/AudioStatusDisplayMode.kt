package com.ss.android.vc.meeting.module.viewmode.webinarlive.topbar

/**
 * How the webinar's top bar shows the self participant's audio: hidden, muted by itself or by the
 * host, or without the permission to speak.
 */
enum class AudioStatusDisplayMode { Hide, SelfMuted, HostMuted, NoPermission }
