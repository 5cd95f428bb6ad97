package com.ss.android.vc.entity

/**
 * The reactions that the user sent last, shown first in the reaction panel.
 */
class VCRecentReaction
