package com.ss.android.lark.dto.translate

/** The translation state of a screen. */
class TranslateState
