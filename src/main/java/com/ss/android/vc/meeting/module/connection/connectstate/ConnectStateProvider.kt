package com.ss.android.vc.meeting.module.connection.connectstate

import rtcapi.ConferenceInfoProvider

/**
 * What the RTC engine may ask of the meeting's connection while the engine lives.
 */
class ConnectStateProvider : ConferenceInfoProvider
