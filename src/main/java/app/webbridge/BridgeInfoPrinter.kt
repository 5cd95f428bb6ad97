/*
 * Logs size diagnostics when a serialized bridge result is oversized: printLengthInfo checks the
 * result, then has printParamLength log each raw parameter's length and the serialized string's
 * length.
 */
package app.webbridge

import android.text.TextUtils

import com.ss.android.lark.log.Log

import java.util.HashMap

import org.json.JSONObject

import reporting.ErrorReporter

/**
 * 打印 Web 调用 Bridge 信息
 */
class BridgeInfoPrinter {
    private val tag = "BridgeInfoPrinter"

    /**
     * Measures a value by its text length, so null counts as 0 and JSON objects from either
     * library count the characters of their JSON string.
     */
    private fun getParamLength(param: Any?): Int {
        return when (param) {
            null -> 0
            is String -> param.length
            is JSONObject -> param.toString().length
            is com.alibaba.fastjson.JSONObject -> param.toJSONString().length
            else -> param.toString().length
        }
    }

    private fun printParamLength(param: Any, prefix: String) {
        if (param is HashMap<*, *>) {
            param.keys.forEach {
                val message = "${prefix}key: $it--value length: ${getParamLength(param[it])}"
                ErrorReporter.setLogLocation("modules/platform/lark-webview/lark-webview-base/", "BridgeInfoPrinter", "28")
                Log.i(tag, message)
            }
        } else if (param is String) {
            val message = "$prefix${param.length}"
            ErrorReporter.setLogLocation("modules/platform/lark-webview/lark-webview-base/", "BridgeInfoPrinter", "33")
            Log.i(tag, message)
        }
    }

    fun printLengthInfo(params: HashMap<String, Any?>, result: String) {
        try {
            // The threshold is 2 * 1024 * 1024 = 2,097,152 characters, so a 3,000,000-character
            // result is logged and a 2,000,000-character one is not.
            if (!TextUtils.isEmpty(result) && result.length > 2 * 1024 * 1024) {
                printParamLength(params, "param before serialize ")
                printParamLength(result, "param after serialize ")
            }
        } catch (e: Throwable) {
            ErrorReporter.setLogLocation("modules/platform/lark-webview/lark-webview-base/", "BridgeInfoPrinter", "19")
            Log.e(tag, "Failed to printLengthInfo, ", e)
        }
    }
}
