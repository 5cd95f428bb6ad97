package com.ss.android.vc.entity

/**
 * An interpreter's setting.
 */
class InterpreterSetting
