package com.ss.android.vc.meeting.framework.meeting.rtcstream

/**
 * Manages the meeting's video streams that are subscribed.
 */
interface StreamManagerGlobal
