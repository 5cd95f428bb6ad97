package com.ss.android.vc.meeting.module.breakoutroom

import android.app.AlertDialog
import android.content.Context
import com.ss.android.lark.saxmsa667.R

/**
 * The host's breakout rooms entry: while none are open, how many rooms to open; while they are
 * open, the room to visit, or closing them all.
 */
object BreakoutRoomManageDialog {
    private val roomCounts = 1..3

    fun show(context: Context, control: BreakoutRoomControl) {
        val res = context.resources
        val builder = AlertDialog.Builder(context)
        if (!control.isBreakoutRoomOpen()) {
            builder.setItems(roomCounts.map { res.getQuantityString(R.plurals.vc_breakout_open_rooms, it, it) }.toTypedArray()) { _, which ->
                control.openRooms(roomCounts.first + which)
            }
        } else {
            val rooms = control.getRoomInfoList().filterNotNull()
            builder.setItems((rooms.map { it.getDisplayName().orEmpty() } + res.getString(R.string.vc_breakout_close_rooms)).toTypedArray()) { _, which ->
                if (which == rooms.size) return@setItems control.closeRooms()
                control.setHostRoomId(rooms[which].breakoutRoomId)
                control.joinRoomFromSource("host_manage", null)
            }
        }
        builder.show()
    }
}
