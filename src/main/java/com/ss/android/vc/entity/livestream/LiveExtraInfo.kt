package com.ss.android.vc.entity.livestream

/**
 * The live stream's extra info.
 */
class LiveExtraInfo
