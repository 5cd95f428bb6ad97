package com.ss.android.vc.usercomponent

/**
 * The video chat service's storage for the signed-in user.
 */
interface StorageManager
