package com.ss.android.vc.entity.request

/**
 * A request to share the local screen to a meeting room.
 */
class ShareScreenToRoomEntityRequest {
    /** How the room is named: by its share code. */
    enum class JoinPath { SHARE_CODE }

    /** Whether the sharer confirmed sharing into the meeting that the room is in. */
    enum class ConfirmSetting { CONFIRMED, NOT_CONFIRMED }

    /** What is shared to the room. */
    enum class ShareType { SCREEN }
}
