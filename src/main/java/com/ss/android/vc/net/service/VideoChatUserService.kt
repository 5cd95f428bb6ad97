package com.ss.android.vc.net.service

/**
 * The video chat requests that act for the signed-in user.
 */
interface VideoChatUserService
