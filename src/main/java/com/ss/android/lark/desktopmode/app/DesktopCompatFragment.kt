package com.ss.android.lark.desktopmode.app

import androidx.fragment.app.Fragment

/**
 * A fragment that also runs in the desktop layout, with its arguments type.
 */
open class DesktopCompatFragment<T> : Fragment()
