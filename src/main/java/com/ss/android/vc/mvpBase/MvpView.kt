package com.ss.android.vc.mvpBase

/**
 * What a view control offers its presenter.
 */
interface MvpView
