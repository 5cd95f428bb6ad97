package com.ss.android.vc.net.push.base

/**
 * Delivers the server's pushes to the video chat service.
 */
interface PushEngine
