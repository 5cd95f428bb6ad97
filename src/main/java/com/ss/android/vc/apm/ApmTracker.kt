package com.ss.android.vc.apm

/**
 * Performance tracking of the video chat service.
 */
interface ApmTracker
