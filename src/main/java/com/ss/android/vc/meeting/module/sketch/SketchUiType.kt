package com.ss.android.vc.meeting.module.sketch

/**
 * The kinds of sketch (annotation) toolbars.
 */
enum class SketchUiType
