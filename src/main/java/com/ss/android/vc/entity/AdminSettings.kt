package com.ss.android.vc.entity

/**
 * The tenant admin's settings of meetings.
 */
class AdminSettings
