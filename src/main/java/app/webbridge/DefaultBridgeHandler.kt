/*
 * Overridable defaults for bridge messages: parse with fastjson into Message, build no response,
 * intercept every message and handle synchronously.
 */
package app.webbridge

import android.webkit.WebView

import com.alibaba.fastjson.JSON
import com.bytedance.ee.larkwebview.bridge.Message
import com.bytedance.ee.larkwebview.bridge.Status

open class DefaultBridgeHandler {

    //如果需要以其他方式解析消息则 override 此方法
    open fun parseMessage(data: String): Message? {
        return JSON.parseObject(data, Message::class.java)
    }

    //如果需要以其他方式返回消息则 override 此方法
    open fun createResponse(status: Status, callbackId: String, data: Any?, extraStr: String): ResponseJsData? {
        return null
    }

    open fun shouldIntercept(webview: WebView, msg: Message): Boolean {
        return true
    }

    open fun isAsync(): Boolean {
        return false
    }
}
