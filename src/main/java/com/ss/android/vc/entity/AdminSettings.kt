package com.ss.android.vc.entity

/**
 * The tenant admin's settings of meetings.
 */
class AdminSettings {
    /** Whether sharing the screen to a room that is in a meeting asks the sharer to confirm first. */
    class ShareScreenConfirm(val needConfirm: Boolean)
}
