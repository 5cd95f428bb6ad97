package com.ss.android.vc.net.service

/**
 * Hears the user that was looked up, or null.
 */
fun interface GetUserInfoListener {
    fun onGetUserInfo(videoChatUser: VideoChatUser?)
}
