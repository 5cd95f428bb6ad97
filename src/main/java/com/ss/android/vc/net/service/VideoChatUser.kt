package com.ss.android.vc.net.service

/**
 * A user as the meeting's user service knows it.
 */
data class VideoChatUser(val id: String, val displayName: String?)
