package com.ss.android.vc.service.impl

/**
 * Keeps the signed-in user's video chats.
 */
interface VideoChatManager
