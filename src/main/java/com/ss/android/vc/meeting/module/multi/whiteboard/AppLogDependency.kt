package com.ss.android.vc.meeting.module.multi.whiteboard

/**
 * A whiteboard contract as the meeting's event log reaches it.
 */
interface AppLogDependency
