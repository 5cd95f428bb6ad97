package com.ss.android.vc.framework.ui.immersed

/**
 * The heights that the bars of the immersive in-meeting screen take.
 */
interface ImmersedHeight
