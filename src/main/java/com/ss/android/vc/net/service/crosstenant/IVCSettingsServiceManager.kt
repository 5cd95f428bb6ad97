package com.ss.android.vc.net.service.crosstenant

/**
 * The settings services of the signed-in user's tenant.
 */
interface IVCSettingsServiceManager
