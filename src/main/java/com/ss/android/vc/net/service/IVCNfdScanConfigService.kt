package com.ss.android.vc.net.service

/**
 * The settings of near-field device scanning.
 */
interface IVCNfdScanConfigService
