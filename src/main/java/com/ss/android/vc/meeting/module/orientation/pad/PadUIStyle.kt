package com.ss.android.vc.meeting.module.orientation.pad

/**
 * The pad's UI styles; C shows no pad panels.
 */
enum class PadUIStyle { A, C }
