/*
 * Mutable holder for a bridge response: status, callback id, data, extra.
 */
package app.webbridge

import com.bytedance.ee.larkwebview.bridge.Status

data class ResponseJsData(
    var status: Status? = null,
    var callbackId: String = "",
    var data: Any? = null,
    var extraStr: Any? = null
)
