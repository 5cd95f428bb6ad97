package com.ss.android.vc.mvpBase

/**
 * What a module's control calls back into its presenter.
 */
interface MvpListener
