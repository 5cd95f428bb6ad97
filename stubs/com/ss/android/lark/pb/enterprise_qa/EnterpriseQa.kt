/* Stand-in for the native client core's protobuf messages enterprise_qa.* (not served by any registry). */
package com.ss.android.lark.pb.enterprise_qa

class SaveCardDocRequest
class SaveCardDocResponse
