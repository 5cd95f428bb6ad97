package com.ss.android.lark.auditsdk.v2.receivecheck

/**
 * The files of received messages checked by the audit, and which of them passed.
 */
class ReceiveCheckState {
    val results = LinkedHashMap<String, com.ss.android.lark.auditsdk.v2.receivecheck.entity.ValidateIMFileResult>()
}
