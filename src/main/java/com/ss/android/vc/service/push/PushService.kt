package com.ss.android.vc.service.push

/**
 * Subscribes the video chat service to the server's pushes.
 */
interface PushService
