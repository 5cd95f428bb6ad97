/* Stand-in for the native client core's protobuf message basic.v1.ChatContext (not served by any registry). */
package com.bytedance.lark.pb.basic.v1

class ChatContext
