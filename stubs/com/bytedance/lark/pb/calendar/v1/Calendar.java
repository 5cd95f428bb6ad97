/*
 * Stand-in for the native client core's protobuf message calendar.v1.Calendar (not served by any
 * registry): one calendar of the signed-in user, with the fields that the app reads.
 */
package com.bytedance.lark.pb.calendar.v1;

public final class Calendar {
    public enum AccessRole { OWNER, WRITER, READER, FREE_BUSY_READER }

    public final String server_id;
    public final String summary;
    public final String description;
    /** ARGB. */
    public final int color;
    public final boolean is_visible;
    public final AccessRole self_access_role;

    public Calendar(String server_id, String summary, String description, int color, boolean is_visible, AccessRole self_access_role) {
        this.server_id = server_id;
        this.summary = summary;
        this.description = description;
        this.color = color;
        this.is_visible = is_visible;
        this.self_access_role = self_access_role;
    }
}
