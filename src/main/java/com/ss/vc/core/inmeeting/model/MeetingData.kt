package com.ss.vc.core.inmeeting.model

/**
 * The data that the server keeps of a meeting in progress.
 */
interface MeetingData
