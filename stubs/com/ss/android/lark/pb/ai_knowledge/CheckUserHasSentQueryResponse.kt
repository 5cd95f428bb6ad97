/* Stand-in for the native client core's protobuf message ai_knowledge.CheckUserHasSentQueryResponse (not served by any registry). */
package com.ss.android.lark.pb.ai_knowledge

class CheckUserHasSentQueryResponse
