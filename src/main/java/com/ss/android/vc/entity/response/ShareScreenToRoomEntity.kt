package com.ss.android.vc.entity.response

/**
 * The server's answer about sharing the local screen to a meeting room: the room's share code, the
 * room, and the number of the meeting the room is in (empty when it is in none).
 */
class ShareScreenToRoomEntity(
    var shareCode: String = "",
    var roomInfo: RoomInfo? = null,
    var meetingNumber: String = "",
) {
    class RoomInfo(val roomId: String, val roomName: String)
}
