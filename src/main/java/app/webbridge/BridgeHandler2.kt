/*
 * Handles a nullable bridge message with an optional callback, returning Boolean.
 */
package app.webbridge

import com.bytedance.ee.larkwebview.bridge.Message

interface BridgeHandler2 {
    fun handle(msg: Message?, callback: BridgeCallback?): Boolean
}
