package com.ss.android.vc.entity

/**
 * What the self participant may manage in the meeting.
 */
class VCManageCapability
