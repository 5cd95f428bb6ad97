package com.ss.android.vc.framework.window

/**
 * How the meeting's window shows: full screen, split with another app, or floating.
 */
enum class VCWindowMode { FULL_SCREEN, SPLIT, FLOATING }
