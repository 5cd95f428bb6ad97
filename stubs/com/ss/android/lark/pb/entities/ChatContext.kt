/* Stand-in for the native client core's protobuf message entities.ChatContext (not served by any registry). */
package com.ss.android.lark.pb.entities

class ChatContext
