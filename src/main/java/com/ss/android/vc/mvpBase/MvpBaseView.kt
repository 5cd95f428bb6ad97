package com.ss.android.vc.mvpBase

/**
 * What a module's presenter calls on its control.
 */
interface MvpBaseView
