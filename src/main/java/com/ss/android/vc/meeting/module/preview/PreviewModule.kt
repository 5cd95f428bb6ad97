package com.ss.android.vc.meeting.module.preview

/**
 * Builds the pre-join preview of a meeting.
 */
interface PreviewModule
