package com.ss.android.vc.net.service

/**
 * The shared-session (Groot) channel of meetings.
 */
interface IVCGrootService
