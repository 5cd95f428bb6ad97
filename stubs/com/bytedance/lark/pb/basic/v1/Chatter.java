/*
 * Stand-in for the native client core's protobuf message basic.v1.Chatter (not served by any
 * registry): the fields that the app reads, as a plain value class.
 */
package com.bytedance.lark.pb.basic.v1;

public final class Chatter {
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
