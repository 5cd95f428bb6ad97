package com.ss.android.vc.net.service

/**
 * The video chat requests that act for the signed-in user.
 */
interface VideoChatUserService {
    /** The other user of a one-to-one call. */
    fun getSingleRemoteUser(): VideoChatUser?
}
