package com.ss.android.vc.meeting.module.base

/**
 * The half of a folding device's screen that a meeting window prefers: the one with the controls.
 */
enum class FoldingScreen { Control }
