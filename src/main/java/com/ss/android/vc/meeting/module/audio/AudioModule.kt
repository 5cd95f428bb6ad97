package com.ss.android.vc.meeting.module.audio

/**
 * The audio devices and routes of the signed-in user's meetings.
 */
interface AudioModule
