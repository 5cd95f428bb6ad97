package com.ss.android.vc.net.service

/**
 * The settings for finding nearby meeting rooms.
 */
interface IVCNearByLarksSettings
