package com.ss.android.vc.framework.ui.immersed

/**
 * Lays out a view with the bars of the immersive in-meeting screen.
 */
interface ImmersedComposer
