package com.ss.android.vc.entity;

/**
 * A participant of the main meeting as the breakout rooms see it: the user and the room it is in
 * (empty in the main room).
 */
public class BreakoutRoomUser {
    private final ByteviewUser user;
    private final String breakoutRoomId;

    public BreakoutRoomUser(ByteviewUser user, String breakoutRoomId) {
        this.user = user;
        this.breakoutRoomId = breakoutRoomId;
    }

    public ByteviewUser getUser() {
        return user;
    }

    public String getBreakoutRoomId() {
        return breakoutRoomId;
    }
}
