package com.ss.android.lark.desktopmode.base

/** How a page is shown in the desktop layout's drawer. */
class DrawerParams
