/*
 * Stand-in for the native client core's protobuf message calendar.v1.LevelContent (not served by any
 * registry): one node of the building and floor levels that meeting rooms are filed under.
 */
package com.bytedance.lark.pb.calendar.v1;

public final class LevelContent {
    public final String level_id;
    public final String name;
    public final boolean has_child;

    public LevelContent(String level_id, String name, boolean has_child) {
        this.level_id = level_id;
        this.name = name;
        this.has_child = has_child;
    }
}
