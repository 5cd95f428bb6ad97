package com.ss.android.vc.usercomponent

/**
 * The signed-in user's meeting settings.
 */
interface UserSettings
