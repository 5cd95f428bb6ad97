package com.ss.android.lark.framework.larkwidget

/**
 * A service that an input component provides to the widgets it holds, found by its type.
 */
interface ControlEventHolder
