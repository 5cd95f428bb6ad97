package com.ss.android.vc.entity.request

/**
 * A host's management request of a meeting: the action it asks for.
 */
class HostManageRequest {
    enum class Action { ATTENDEE_PERMISSION_CHANGE }
}
