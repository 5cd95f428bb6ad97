/* Stand-in for the native client core's protobuf messages contact.v2.* (not served by any registry). */
package com.bytedance.lark.pb.contact.v2

class GetMyAIChatterResponse
class UpdateAIProfileResponse
