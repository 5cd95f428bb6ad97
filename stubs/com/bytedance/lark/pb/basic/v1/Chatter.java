/*
 * Stand-in for the native client core's protobuf message basic.v1.Chatter (not served by any
 * registry): a user or bot as the core stores it, as a plain value class.
 */
package com.bytedance.lark.pb.basic.v1;

public final class Chatter {
    public static final int TYPE_USER = 0;
    public static final int TYPE_BOT = 1;

    public final String id;
    public String name;
    public String name_pinyin;
    public int type;
    public String avatar_key;
    public String tenant_id;
    public String email;
    public String phone;
    public String alias;
    public String time_zone;
    public boolean can_update_name = true;
    /** The app that a bot belongs to. */
    public String app_id;

    public Chatter(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A custom status that a user sets (for example "In a meeting").
     */
    public static final class ChatterCustomStatus {
        public final String title;
        public final String iconKey;

        public ChatterCustomStatus(String title, String iconKey) {
            this.title = title;
            this.iconKey = iconKey;
        }
    }
}
