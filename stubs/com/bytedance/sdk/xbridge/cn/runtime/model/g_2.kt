// Stand-in for the maker's xbridge SDK (outside code; the SDK ships with shortened names): the
// parameters of an ad log event.
package com.bytedance.sdk.xbridge.cn.runtime.model

class g_2(
    val label: String?,
    val tag: String?,
    val refer: String?,
    val groupId: String?,
    val creativeId: String?,
    val logExtra: String?,
    val extraParams: Map<String, Any>?,
)
