package com.ss.android.vc.entity

/**
 * Whether the AI summary is locked.
 */
class LockAISummary
