package com.ss.android.vc.module.inmeeting.controlpanel.repo

/**
 * Where the meeting's audio plays: the speaker or the receiver.
 */
enum class ReceiverType
