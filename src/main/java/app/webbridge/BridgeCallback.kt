/*
 * Receives a bridge response; respond does nothing unless overridden.
 */
package app.webbridge

import com.bytedance.ee.larkwebview.bridge.Status

interface BridgeCallback {
    fun respond(status: Status, param: Any?) {}
}
