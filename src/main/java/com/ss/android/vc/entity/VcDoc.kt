package com.ss.android.vc.entity

/**
 * A document offered for sharing to a meeting room.
 */
class VcDoc
