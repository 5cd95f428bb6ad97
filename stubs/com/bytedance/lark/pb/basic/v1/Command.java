// Stands in for the native client core's protobuf enum basic.v1.Command (outside code): the commands
// that the app's files send to the core.
package com.bytedance.lark.pb.basic.v1;

public enum Command {
    GET_TOPIC_GROUPS,
    GET_CHAT_TODOS,
    GET_CHAT_COMPLETED_TODOS,
    GET_CONTACT_TOKEN,
    GET_VC_TAB_MEETING_DETAIL,
    GET_VC_TAB_MEETINGS
}
