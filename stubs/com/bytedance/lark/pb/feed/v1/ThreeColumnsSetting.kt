// Stands in for the native client core's protobuf message feed.v1.ThreeColumnsSetting (outside code):
// the setting of the feed's group bar, and the scenes that change it.
package com.bytedance.lark.pb.feed.v1

class ThreeColumnsSetting {
    enum class TriggerScene { UNKNOWN }
}
