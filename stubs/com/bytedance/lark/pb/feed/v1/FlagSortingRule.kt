// Stands in for the native client core's protobuf enum feed.v1.FlagSortingRule (outside code): how the
// flagged feed cards are sorted.
package com.bytedance.lark.pb.feed.v1

enum class FlagSortingRule { RANK_TIME }
