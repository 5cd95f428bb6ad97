package com.ss.android.vc.net.service

/**
 * The settings of the meeting AI's onboarding.
 */
interface IVCMyAIOnBoardingConfigSettings
