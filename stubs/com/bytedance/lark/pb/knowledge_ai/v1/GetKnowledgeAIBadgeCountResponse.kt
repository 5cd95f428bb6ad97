/* Stand-in for the native client core's protobuf message knowledge_ai.v1.GetKnowledgeAIBadgeCountResponse (not served by any registry). */
package com.bytedance.lark.pb.knowledge_ai.v1

class GetKnowledgeAIBadgeCountResponse
