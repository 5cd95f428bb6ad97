package com.ss.android.vc.entity

/**
 * Whether a meeting feature is on.
 */
class FeatureStatus
