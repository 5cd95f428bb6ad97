package com.ss.android.vc.net.service

/**
 * The microphone volume settings of the user.
 */
interface IVCMicVolumeService
