package com.ss.android.lark.biz.im.api.extension.keyboard.editor

/**
 * Which hint the keyboard shows when several are set: the highest priority wins.
 */
enum class KeyboardHintPriority { LOW, NORMAL, HIGH }
