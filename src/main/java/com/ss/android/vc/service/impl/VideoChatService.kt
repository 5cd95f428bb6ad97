package com.ss.android.vc.service.impl

/**
 * The video chat requests of the signed-in user.
 */
interface VideoChatService
