package com.ss.android.lark.uimode

/**
 * Hears the UI mode (light or dark) change.
 */
interface UiModeChangeListener
