package com.ss.android.vc.mvpBase

/**
 * What a module's presenter calls on its view control.
 */
interface MvpBaseView2
